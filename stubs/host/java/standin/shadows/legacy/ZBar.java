// Stand-in for the native libraries of the ZBar scanner ("zbar", "iconv"; the AAR's natives do
// not load on this JVM): Robolectric shadows of the natives of com.yanzhenjie.zbar's Image,
// ImageScanner, SymbolSet and Symbol. The native objects are kept here by handle ("peer"); a scan
// decodes the image's 8-bit grey pixels (format Y800 / GREY) with ZXing, a served decoder, and
// keeps what it found as the scanner's results.
package standin.shadows.legacy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;
import com.yanzhenjie.zbar.SymbolSet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Unlike ZBar, which can report every symbol it finds in a frame, a scan here yields at most one
 * symbol, because ZXing's MultiFormatReader.decode returns a single Result per call.
 */
public final class ZBar {
    private static final AtomicLong lastPeer = new AtomicLong();
    private static final Map<Long, Object> peers = new ConcurrentHashMap<>();

    private ZBar() {
    }

    private static long keep(Object nativeObject) {
        long peer = lastPeer.incrementAndGet();
        peers.put(peer, nativeObject);
        return peer;
    }

    @SuppressWarnings("unchecked")
    private static <T> T of(Object real) {
        return (T) peers.get((Long) ReflectionHelpers.getField(real, "peer"));
    }

    static final class Picture {
        String format;
        int width;
        int height;
        byte[] data;
    }

    static final class Found {
        final int type;
        final String data;
        /** The next symbol's handle, 0 for none. */
        long next;

        Found(int type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    /** The results of a scan: the first symbol's handle, 0 for none, and their count. */
    static final class Results {
        long first;
        int size;
    }

    @Implements(Image.class)
    public static class ShadowImage {
        @RealObject
        private Object real;

        @Implementation
        protected long create() {
            return keep(new Picture());
        }

        @Implementation
        protected void setSize(int width, int height) {
            Picture picture = of(real);
            picture.width = width;
            picture.height = height;
        }

        @Implementation
        protected int getWidth() {
            return ZBar.<Picture>of(real).width;
        }

        @Implementation
        protected int getHeight() {
            return ZBar.<Picture>of(real).height;
        }

        @Implementation
        protected void setFormat(String format) {
            ZBar.<Picture>of(real).format = format;
        }

        @Implementation
        protected String getFormat() {
            return ZBar.<Picture>of(real).format;
        }

        @Implementation
        protected void setData(byte[] data) {
            ZBar.<Picture>of(real).data = data;
        }

        @Implementation
        protected byte[] getData() {
            return ZBar.<Picture>of(real).data;
        }

        @Implementation
        protected void destroy(long peer) {
            peers.remove(peer);
        }
    }

    @Implements(ImageScanner.class)
    public static class ShadowImageScanner {
        @RealObject
        private Object real;

        @Implementation
        protected long create() {
            return keep(new Results());
        }

        /** Decodes the image; the number of symbols found, or -1 for an image it cannot read. */
        @Implementation
        protected int scanImage(Image image) {
            Picture picture = of(image);
            if (picture.data == null || !("Y800".equals(picture.format) || "GREY".equals(picture.format))
                    || picture.data.length < picture.width * picture.height) {
                return -1;
            }
            List<Found> found = new ArrayList<>();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(picture.data, picture.width, picture.height, 0, 0,
                                picture.width, picture.height, false))), hints);
                found.add(new Found(symbolType(result.getBarcodeFormat().name()), result.getText()));
            } catch (NotFoundException e) {
                // nothing in this frame
            }
            Results results = of(real);
            results.first = 0;
            Collections.reverse(found);
            for (Found symbol : found) {
                symbol.next = results.first;
                results.first = keep(symbol);
            }
            results.size = found.size();
            return found.size();
        }

        @Implementation
        protected long getResults(long peer) {
            Results results = (Results) peers.get(peer);
            Results copy = new Results();
            copy.first = results.first;
            copy.size = results.size;
            return keep(copy);
        }

        @Implementation
        protected void destroy(long peer) {
            peers.remove(peer);
        }

        /** ZBar's number for a format: the Symbol constant of its name, e.g. QR_CODE gives QRCODE. */
        private static int symbolType(String zxingFormat) {
            try {
                return ReflectionHelpers.getStaticField(Symbol.class, zxingFormat.replace("_", ""));
            } catch (RuntimeException e) {
                // A format with no ZBar Symbol constant is typed 0, the value of ZBar's NONE.
                // Formats that ZXing reads but ZBar does not, such as Aztec, still come back here
                // as a symbol.
                return 0;
            }
        }
    }

    @Implements(SymbolSet.class)
    public static class ShadowSymbolSet {
        @RealObject
        private Object real;

        @Implementation
        protected int size() {
            return ZBar.<Results>of(real).size;
        }

        @Implementation
        protected long firstSymbol(long peer) {
            return ((Results) peers.get(peer)).first;
        }

        @Implementation
        protected void destroy(long peer) {
            peers.remove(peer);
        }
    }

    @Implements(Symbol.class)
    public static class ShadowSymbol {
        @RealObject
        private Object real;

        @Implementation
        protected int getType(long peer) {
            return ((Found) peers.get(peer)).type;
        }

        @Implementation
        protected String getData() {
            return ZBar.<Found>of(real).data;
        }

        @Implementation
        protected byte[] getDataBytes() {
            // This gives the decoded text re-encoded as UTF-8, not the raw bytes that ZBar keeps
            // for the symbol. Binary content in a code can therefore come back different from what
            // ZBar would return.
            return ZBar.<Found>of(real).data.getBytes(StandardCharsets.UTF_8);
        }

        @Implementation
        protected long next() {
            return ZBar.<Found>of(real).next;
        }

        @Implementation
        protected void destroy(long peer) {
            // a symbol lives as long as the results that hold it
        }
    }
}
