// Part of the Dart-side stand-in (stubs/host): a line "!name <json>" of the start sets up the
// host for a run (Wi-Fi, devices in range, servers on this machine ...) instead of calling Dart.
// The command "name" is the class standin.host.commands.<Name> implementing this.
package standin.host;

/**
 * One step of host setup, found by class name and given the parsed argument and the run's Session.
 */
public interface HostCommand {
    /** Does the host's part; what it returns is printed as "host <name> <json>". */
    Object run(Object argument, Session session) throws Exception;
}
