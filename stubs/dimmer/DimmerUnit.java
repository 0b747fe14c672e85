// Stand-in for the six-channel dimmer unit (the "centralina"): a device that can't be had here. It
// serves the serial protocol of shared/protocol.md over one input and one output stream, on its own
// thread, answering each command with '#', the answer and CR, from its own state. What runs the
// schedule program on the lamps is not rebuilt: it only keeps the state and answers from it.
package dimmer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.Arrays;

public class DimmerUnit {
    public static final int CHANNELS = 6, MEMORIES = 64, ENTRIES = 32;
    private static final String ERR = "ERR";

    private final String identity;
    private final int[] levels = new int[CHANNELS];
    private final int[][] memories = new int[MEMORIES][CHANNELS];
    private boolean running;
    private boolean mode;
    private long clockOffsetSeconds;
    private String pin = "";
    private final String hardware = "1.0", firmware = "2.1";
    private String voltage = "12.0";
    /** Per channel its entries, each {seconds, value, ramp}; pending ones are kept until a header. */
    private final int[][][] tables = new int[CHANNELS][][];
    private final int[][][] pending = new int[CHANNELS][ENTRIES][];

    public DimmerUnit(String identity) {
        this.identity = identity;
        for (int g = 0; g < CHANNELS; g++) tables[g] = new int[][] {{0, 0, 0}};
    }

    /** Serves the protocol on its own thread until the input ends. */
    public void start(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            StringBuilder cmd = new StringBuilder();
            try {
                for (int b = in.read(); b != -1; b = in.read()) {
                    if (b == '\n') continue;
                    if (b != '\r') {
                        cmd.append((char) b);
                        continue;
                    }
                    out.write(("#" + answer(cmd.toString()) + "\r").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    cmd.setLength(0);
                }
            } catch (IOException e) {
                // the link was closed
            }
        }, "dimmer unit");
        t.setDaemon(true);
        t.start();
    }

    /** The answer to one command. */
    public synchronized String answer(String cmd) {
        String arg = cmd.indexOf(':') < 0 ? null : cmd.substring(cmd.indexOf(':') + 1);
        String name = arg == null ? cmd : cmd.substring(0, cmd.indexOf(':'));
        if (name.equals(".WHO") && arg == null) return identity;
        if (name.matches("\\.C[1-6]")) {
            int ch = name.charAt(2) - '1';
            if (arg == null) return String.valueOf(levels[ch]);
            int v = number(arg, 3);
            if (v < 0 || v > 255) return ERR;
            levels[ch] = v;
            return "";
        }
        if ((name.equals(".STO") || name.equals(".RCL")) && arg != null) {
            int m = number(arg, 2);
            if (m < 1 || m > MEMORIES) return ERR;
            if (name.equals(".STO")) memories[m - 1] = levels.clone();
            else System.arraycopy(memories[m - 1], 0, levels, 0, CHANNELS);
            return "";
        }
        if (name.equals(".PGO")) {
            if (arg == null) return running ? "1" : "0";
            if (!arg.matches("[01]")) return ERR;
            running = arg.equals("1");
            return "";
        }
        if (name.equals(".MODE") && arg != null && arg.matches("[01]")) {
            mode = arg.equals("1");
            return "";
        }
        if (name.equals(".TIME")) {
            if (arg == null) {
                int s = clockSeconds();
                return String.format("%02d%02d%02d", s / 3600, s / 60 % 60, s % 60);
            }
            if (!arg.matches("([01][0-9]|2[0-3])[0-5][0-9][0-5][0-9]")) return ERR;
            int s = Integer.parseInt(arg.substring(0, 2)) * 3600 + Integer.parseInt(arg.substring(2, 4)) * 60 + Integer.parseInt(arg.substring(4));
            clockOffsetSeconds = s - LocalTime.now().toSecondOfDay();
            return "";
        }
        if (name.equals(".PASS") && arg != null) {
            if (!arg.matches("[0-9]{1,9}")) return ERR;
            pin = arg;
            return "";
        }
        if (name.equals(".VER") && arg == null) return hardware + " " + firmware;
        if (name.equals(".VIN") && arg == null) return voltage;
        if (name.equals(".PR") && arg != null) return program(arg);
        return ERR;
    }

    /** The schedule frames: g00 and gii read the header and entries; longer frames write them. */
    private String program(String frame) {
        if (!frame.matches("[1-6][0-9]{2}([0-9]{9})?")) return ERR;
        int g = frame.charAt(0) - '1';
        int i = Integer.parseInt(frame.substring(1, 3));
        int[][] table = tables[g];
        if (frame.length() == 3) {
            if (i == 0) return frame + pad(checksum(table, table.length), 5) + pad(table.length, 3) + "0";
            if (i > table.length) return ERR;
            int[] e = table[i - 1];
            return frame + pad(e[0], 5) + pad(e[1], 3) + e[2];
        }
        int a = Integer.parseInt(frame.substring(3, 8)), b = Integer.parseInt(frame.substring(8, 11)), r = frame.charAt(11) - '0';
        if (i == 0) {
            if (b < 1 || b > ENTRIES || r != 0) return ERR;
            int[][] entries = Arrays.copyOf(pending[g], b);
            for (int[] e : entries) if (e == null) return ERR;
            if (checksum(entries, b) != a) return ERR;
            tables[g] = entries;
            pending[g] = new int[ENTRIES][];
            return "";
        }
        if (i > ENTRIES || a > 86399 || b > 255 || r > 1) return ERR;
        pending[g][i - 1] = new int[] {a, b, r};
        return "";
    }

    /** Over the entries: the three low bytes of the seconds (plus 8388608 with a ramp), plus the value. */
    private static int checksum(int[][] entries, int count) {
        int sum = 0;
        for (int k = 0; k < count; k++) {
            int packed = entries[k][0] + (entries[k][2] == 1 ? 8388608 : 0);
            sum += (packed & 255) + (packed >> 8 & 255) + (packed >> 16 & 255) + entries[k][1];
        }
        return sum;
    }

    private static String pad(int n, int width) {
        return String.format("%0" + width + "d", n);
    }

    private static int number(String text, int maxDigits) {
        return text.matches("[0-9]{1," + maxDigits + "}") ? Integer.parseInt(text) : -1;
    }

    private int clockSeconds() {
        return (int) Math.floorMod(LocalTime.now().toSecondOfDay() + clockOffsetSeconds, 86400L);
    }

    public synchronized int level(int channel) {
        return levels[channel - 1];
    }

    public synchronized boolean running() {
        return running;
    }

    public synchronized String pin() {
        return pin;
    }

    /** The unit's clock, seconds since midnight. */
    public synchronized int clock() {
        return clockSeconds();
    }

    public synchronized void setVoltage(String volts) {
        voltage = volts;
    }

    public synchronized void setRunning(boolean on) {
        running = on;
    }

    /** Channel g's (1..6) entries, each {seconds, value, ramp}. */
    public synchronized int[][] table(int g) {
        return tables[g - 1];
    }

    public synchronized void setTable(int g, int[][] entries) {
        tables[g - 1] = entries;
    }
}
