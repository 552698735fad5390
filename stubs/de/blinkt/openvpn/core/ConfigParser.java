// Stand-in for OpenVPN for Android's config parser: reads an OpenVPN config text into a VpnProfile.
// parseConfig(Reader) parses, convertProfile() returns the profile.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ConfigParser {

    private final VpnProfile profile = new VpnProfile();

    /**
     * Blank lines and lines starting with # or ; are skipped, unknown directives are ignored. The
     * first remote is kept (port 1194 and the proto directive unless its line gives them). A
     * malformed line or a config without remote throws ConfigParseError.
     */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        boolean hasRemote = false;
        boolean protoUdp = true;
        Boolean remoteUdp = null;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }

            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                String body = readInline(in, tag);
                switch (tag) {
                    case "ca":
                        profile.ca = body;
                        break;
                    case "cert":
                        profile.cert = body;
                        break;
                    case "key":
                        profile.key = body;
                        break;
                    case "tls-auth":
                        profile.tlsAuth = body;
                        break;
                }
                continue;
            }

            // Splitting on whitespace keeps quotes as part of each argument, so a quoted value
            // with spaces falls apart; the real parser unquotes such arguments.
            String[] args = line.split("\\s+");
            switch (args[0]) {
                case "client":
                    profile.client = true;
                    break;
                case "dev":
                    profile.dev = arg(args, 1, line);
                    break;
                case "proto":
                    protoUdp = isUdp(arg(args, 1, line), line);
                    break;
                case "remote":
                    String host = arg(args, 1, line);
                    int port = args.length > 2 ? port(args[2], line) : profile.serverPort;
                    Boolean udp = args.length > 3 ? isUdp(args[3], line) : null;
                    // Later remotes are dropped in this stub, whereas the real parser turns each
                    // remote into its own connection entry.
                    if (!hasRemote) {
                        profile.serverName = host;
                        profile.serverPort = port;
                        remoteUdp = udp;
                        hasRemote = true;
                    }
                    break;
                case "cipher":
                    profile.cipher = arg(args, 1, line);
                    break;
                case "auth":
                    profile.auth = arg(args, 1, line);
                    break;
                case "auth-user-pass":
                    profile.usePass = true;
                    break;
            }
        }
        if (!hasRemote) {
            throw new ConfigParseError("No remote given");
        }
        // A protocol given on the remote line wins over the proto directive.
        profile.useUdp = remoteUdp != null ? remoteUdp : protoUdp;
    }

    /**
     * Each call returns the one profile parseConfig filled, so callers share it; the real method
     * builds a new VpnProfile per call.
     */
    public VpnProfile convertProfile() {
        return profile;
    }

    private static String readInline(BufferedReader in, String tag) throws IOException, ConfigParseError {
        StringBuilder body = new StringBuilder();
        String end = "</" + tag + ">";
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals(end)) {
                return body.toString();
            }
            body.append(line).append('\n');
        }
        throw new ConfigParseError("Unclosed inline block <" + tag + ">");
    }

    private static String arg(String[] args, int index, String line) throws ConfigParseError {
        if (args.length <= index) {
            throw new ConfigParseError("Missing argument: " + line);
        }
        return args[index];
    }

    private static int port(String value, String line) throws ConfigParseError {
        try {
            int port = Integer.parseInt(value);
            if (port > 0 && port <= 65535) {
                return port;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ConfigParseError("Bad port: " + line);
    }

    private static boolean isUdp(String proto, String line) throws ConfigParseError {
        if (proto.startsWith("udp")) {
            return true;
        }
        if (proto.startsWith("tcp")) {
            return false;
        }
        throw new ConfigParseError("Unknown protocol: " + line);
    }

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }
}
