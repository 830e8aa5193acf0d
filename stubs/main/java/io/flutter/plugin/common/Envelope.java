// Stand-in for the Flutter embedding (io.flutter): the reply of a method call or an event on a
// channel, as the standard method codec would carry it.
package io.flutter.plugin.common;

public final class Envelope {
    public final boolean success;
    public final Object result;
    public final String code;
    public final String message;
    public final Object details;

    private Envelope(boolean success, Object result, String code, String message, Object details) {
        this.success = success;
        this.result = result;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public static Envelope success(Object result) {
        return new Envelope(true, StandardMessageCodec.check(result), null, null, null);
    }

    public static Envelope error(String code, String message, Object details) {
        return new Envelope(false, null, code, message, StandardMessageCodec.check(details));
    }
}
