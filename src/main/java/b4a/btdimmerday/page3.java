/*
 * Keeps six daily dimmer schedules in parallel static arrays indexed by group and then slot, where
 * each entry is a time, a brightness from 0 to 255 and a ramp flag. The code lets the user edit,
 * sort, list, save and load these schedules, and exchange them with a device through text commands
 * sent via depo. Editing runs through editEntry, which calls the inputTime, inputValue and askRamp
 * dialogs; the file methods write and read header, times, values, rampFlags and counts in that
 * fixed order. Device transfer goes through the shared frameText: a method builds a request there,
 * sendFrame or confirmWrite sends it, and parseFrame decodes it into time, value, rampFlag and
 * packedTime. Received entries land in separate buffers and reach the live arrays only through
 * applyBuffers, and _process_globals must run first because it allocates every array.
 */
package b4a.btdimmerday;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

public class page3 {
    private static page3 mostCurrent = new page3();

    /**
     * Marker written before the schedule data by both save methods and compared on load; a file
     * whose first object differs is rejected.
     */
    public static String header = "";
    /**
     * Number of schedule groups, set to 6 by _process_globals; applyBuffers loops over six groups
     * directly instead of reading this.
     */
    public static int groupCount = 0;
    /**
     * Capacity of each group's slot arrays, set to 32; addEntry refuses to add once a group holds
     * this many entries.
     */
    public static int slotCount = 0;
    /**
     * Entry times in minutes since midnight, indexed [group][slot]; only the first counts[g] slots
     * of a group are in use.
     */
    public static int[][] times = null;
    /**
     * Brightness per entry, kept within 0-255 by the validation in inputValue.
     */
    public static int[][] values = null;
    /**
     * 1 for a ramp entry and 0 otherwise; uploadGroup sends any nonzero value as 1.
     */
    public static int[][] rampFlags = null;
    /**
     * Number of used slots per group; deleteEntry refuses to remove slot 0, so a group changed
     * through it keeps at least one entry.
     */
    public static int[] counts = null;
    /**
     * Times received from the device, in seconds, held until applyBuffers converts them to
     * minutes.
     */
    public static int[][] timeSeconds = null;
    /**
     * Receive-side copies of values, rampFlags and counts, filled by receiveGroup so that a failed
     * or mismatched transfer leaves the live schedule untouched.
     */
    public static int[][] valueBuffer = null;
    public static int[][] rampBuffer = null;
    public static int[] countBuffer = null;
    /**
     * Shared scratch text: it holds the outgoing command while that is sent, then sendFrame
     * replaces it with ".PR:" plus the reply so parseFrame can read both at the same offsets.
     */
    public static String frameText = "";
    /**
     * Fields decoded by parseFrame. For an entry frame, time is in seconds; for a header frame
     * (index 00), time holds the checksum and value holds the entry count.
     */
    public static int rampFlag = 0;
    public static int value = 0;
    public static int time = 0;
    /**
     * time with bit 23 (8388608) added when rampFlag is set, so computeChecksum includes the flag.
     */
    public static int packedTime = 0;

    // Shared modules
    public Common __c = null;
    public main mainActivity = null;
    public depo depoModule = null;
    public page4 page4Module = null;
    public page2 page2Module = null;

    // Code modules have no object instance
    public static Object getObject() { throw new RuntimeException("Code module does not support this method."); }

    /**
     * Bubble-sorts the first counts[g] entries of group g by time, moving values and ramp flags
     * with them through swapEntries, and repeats passes until one makes no swap. Equal times are
     * never swapped, so their relative order is kept.
     */
    public static String sortGroup(BA ba, int g) throws Exception {
        boolean change = true;
        while (change) {
            // With a count of 0 or 1 the inner loop does not run, so the first pass ends the sort.
            double endIdx = counts[g] - 1;
            change = false;
            for (int j = 1; j <= endIdx; j += 1) {
                if (times[g][j - 1] > times[g][j]) {
                    swapEntries(ba, g, j - 1, j);
                    change = true;
                }
            }
        }
        return "";
    }

    /**
     * Lets the user pick a file under the external root and either delete it (ELIMINA, the
     * dialog's negative button) or load it into the live schedule arrays. A cancel, a missing
     * file, an empty name or a wrong header leaves the arrays as they were.
     */
    public static String loadFromFile(BA ba) throws Exception {
        RandomAccessFile raf = new RandomAccessFile();
        InputDialog.FileDialog fd = new InputDialog.FileDialog();
        fd.setFastScroll(true);
        fd.setFilePath(Common.File.getDirRootExternal());
        fd.Show("SELEZIONARE FILE", "CARICA", "ANNULLA", "ELIMINA", ba, Common.LoadBitmap(Common.File.getDirAssets(), "Floppy64.png").getObject());
        if (fd.getResponse() == Common.DialogResponse.CANCEL) {
            Common.ToastMessageShow("Operazione Annullata", false);
        } else if (!Common.File.Exists(fd.getFilePath(), fd.getChosenName())) {
            Common.Msgbox2("File non trovato.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
        } else if (fd.getChosenName().length() != 0) {
            if (fd.getResponse() == Common.DialogResponse.NEGATIVE) {
                Common.File.Delete(fd.getFilePath(), fd.getChosenName());
                Common.Msgbox2("File eliminato.", "INFO", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "InfoIcon.png").getObject(), ba);
            } else {
                raf.Initialize(fd.getFilePath(), fd.getChosenName(), false);
                // Only a file whose first stored object equals header goes on to the casts below.
                if (!String.valueOf(raf.ReadObject(raf.CurrentPosition)).equals(header)) {
                    Common.Msgbox2("File non riconosciuto.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
                    raf.Close();
                } else {
                    // Objects are read in the same order that saveToFile and saveToInternal write
                    // them, and each array is replaced whole by the one read from the file.
                    times = (int[][]) raf.ReadObject(raf.CurrentPosition);
                    values = (int[][]) raf.ReadObject(raf.CurrentPosition);
                    rampFlags = (int[][]) raf.ReadObject(raf.CurrentPosition);
                    counts = (int[]) raf.ReadObject(raf.CurrentPosition);
                    raf.Close();
                    Common.ToastMessageShow("File: " + fd.getChosenName() + " caricato.", false);
                }
            }
        } else {
            Common.Msgbox2("Nome file invalido.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
        }
        return "";
    }

    /**
     * Loads the named file from internal storage without any file dialog. A missing file or a
     * wrong header resets every group to a single 00:00 entry instead of keeping the old data.
     */
    public static String loadFromInternal(BA ba, String nome) throws Exception {
        RandomAccessFile raf = new RandomAccessFile();
        InputDialog.FileDialog fd = new InputDialog.FileDialog();
        fd.setFilePath(Common.File.getDirInternal());
        fd.setChosenName(nome);
        if (!Common.File.Exists(fd.getFilePath(), fd.getChosenName())) {
            resetGroups(ba);
        } else {
            raf.Initialize(fd.getFilePath(), fd.getChosenName(), false);
            if (!String.valueOf(raf.ReadObject(raf.CurrentPosition)).equals(header)) {
                Common.Msgbox2("File non riconosciuto.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
                resetGroups(ba);
                raf.Close();
            } else {
                times = (int[][]) raf.ReadObject(raf.CurrentPosition);
                values = (int[][]) raf.ReadObject(raf.CurrentPosition);
                rampFlags = (int[][]) raf.ReadObject(raf.CurrentPosition);
                counts = (int[]) raf.ReadObject(raf.CurrentPosition);
                raf.Close();
            }
        }
        return "";
    }

    /**
     * Sends ".PGO" up to four times and returns 0 or 1 from the first reply that is exactly "0" or
     * "1", or -1 if no reply matches.
     */
    public static int readRunState(BA ba) throws Exception {
        boolean success = false;
        String responseText = "";
        for (int attempt = 0; attempt <= 3; attempt += 1) {
            depo._sendcommand(ba, ".PGO");
            responseText = depo._readresponse(ba, false);
            if ((responseText.length() == 1 && responseText.equals("0")) ||
                (responseText.length() == 1 && responseText.equals("1"))) {
                success = true;
                break;
            }
        }
        if (!success) {
            return -1;
        } else if (responseText.equals("0")) {
            return 0;
        } else if (responseText.equals("1")) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Checks a 12-digit device reply laid out as group digit (1-6), two-digit index (0-32),
     * five-digit time field, three-digit value field and a ramp digit (0 or 1). Index "00" in the
     * request means a header, whose fields are a checksum (0-65535) and an entry count (1-32); any
     * other index expects seconds (0-86399) and brightness (0-255). Example: "101054001281" is
     * valid when the request index is 01.
     */
    public static boolean isValidEntry(BA ba, String inputText) throws Exception {
        boolean valid = false;
        // The regex ensures every substring parsed below is a whole number.
        if (!inputText.matches("[0-9]{12}")) {
            valid = false;
        } else {
            int tmpInt = (int) Double.parseDouble(inputText.substring(0, 1));
            if (tmpInt < 1 || tmpInt > 6) {
                valid = false;
            } else {
                tmpInt = (int) Double.parseDouble(inputText.substring(1, 3));
                if (tmpInt < 0 || tmpInt > 32) {
                    valid = false;
                } else {
                    tmpInt = (int) Double.parseDouble(inputText.substring(3, 8));
                    // frameText still holds the request here, because sendFrame overwrites it only
                    // after its retry loop.
                    if (frameText.substring(5, 7).equals("00")) {
                        if (tmpInt < 0 || tmpInt > 65535) {
                            return false;
                        }
                    } else if (tmpInt < 0 || tmpInt > 86399) {
                        return false;
                    }
                    tmpInt = (int) Double.parseDouble(inputText.substring(8, 11));
                    if (frameText.substring(5, 7).equals("00")) {
                        if (tmpInt < 1 || tmpInt > 32) {
                            return false;
                        }
                    } else if (tmpInt < 0 || tmpInt > 255) {
                        return false;
                    }
                    tmpInt = (int) Double.parseDouble(inputText.substring(11, 12));
                    valid = tmpInt >= 0 && tmpInt <= 1;
                }
            }
        }
        return valid;
    }

    /**
     * Copies the received data of all six groups from the buffers into the live arrays, turning
     * seconds into minutes by truncation, so 3690 s becomes 61. counts[g] is assigned inside the
     * loop, so a group whose countBuffer is 0 keeps its old count.
     */
    public static String applyBuffers(BA ba) throws Exception {
        for (int g = 0; g <= 5; g += 1) {
            double endIdx = countBuffer[g] - 1;
            for (int i = 0; i <= endIdx; i += 1) {
                counts[g] = countBuffer[g];
                values[g][i] = valueBuffer[g][i];
                rampFlags[g][i] = rampBuffer[g][i];
                times[g][i] = (int) (timeSeconds[g][i] / (double) 60);
            }
        }
        return "";
    }

    /**
     * Text that fillList appends to an entry; any positive flag gives the ramp label.
     */
    public static String rampLabel(BA ba, int flag) throws Exception {
        return flag > 0 ? "RAMPA" : "";
    }

    /**
     * Left-pads a number to three digits for the list: 7 gives "007" and 42 gives "042"; values of
     * 100 or more are unchanged.
     */
    public static String padNumber(BA ba, int num) throws Exception {
        String result = "";
        if (num < 10) {
            result = "00" + BA.NumberToString(num);
        } else if (num < 100) {
            result = "0" + BA.NumberToString(num);
        } else {
            result = BA.NumberToString(num);
        }
        return result;
    }

    /**
     * Converts the first four characters, "HHMM", to minutes: "0930" gives 9*60+30 = 570. Callers
     * validate the text first, because non-digits make parseDouble throw.
     */
    public static int parseMinutes(BA ba, String timeStr) throws Exception {
        int totalMinutes = (int) (Double.parseDouble(timeStr.substring(0, 2)) * 60 +
                Double.parseDouble(timeStr.substring(2, 4)));
        return totalMinutes;
    }

    /**
     * Linear search over the used slots of group g for an exact minute value, returning on the
     * first match.
     */
    public static boolean containsTime(BA ba, int g, int searchMinutes) throws Exception {
        boolean found = false;
        double endIdx = counts[g] - 1;
        for (int j = 0; j <= endIdx; j += 1) {
            if (times[g][j] == searchMinutes) {
                found = true;
                return found;
            }
        }
        return found;
    }

    /**
     * Shows a numeric dialog until validateTime accepts the text, then returns it as minutes. With
     * preloadCurrent the box is refilled each round with the current time as HHMM (570 shows as
     * "0930"); otherwise it is cleared. The loop has no exit other than valid input.
     */
    public static int inputTime(BA ba, int currentMinutes, String title, boolean preloadCurrent) throws Exception {
        int result = 0;
        String userInput = "";
        InputDialog d = new InputDialog();
        d.setInputType(d.INPUT_TYPE_NUMBERS);
        d.setHintColor(Common.Colors.ARGB(196, 255, 140, 0));
        boolean invalid = true;
        while (invalid) {
            if (preloadCurrent) {
                d.setInput(formatTime(ba, currentMinutes, false));
            } else {
                d.setInput("");
                d.setHint("");
            }
            d.Show(title, "FASCIA ORARIA", "CONFERMA", "", "", ba, Common.LoadBitmap(Common.File.getDirAssets(), "clock64.png").getObject());
            if (BA.ObjectToBoolean(validateTime(ba, d.getInput()))) {
                invalid = false;
            }
        }
        userInput = d.getInput();
        result = parseMinutes(ba, userInput);
        return result;
    }

    /**
     * Returns 1 only when the positive button (SI) is chosen; any other result gives 0.
     */
    public static int askRamp(BA ba, String promptText) throws Exception {
        int result = 0;
        int response = Common.Msgbox2(promptText, "RAMPA", "SI", "NO", "", Common.LoadBitmap(Common.File.getDirAssets(), "Ramp64.png").getObject(), ba);
        result = (response == DialogResponse.POSITIVE) ? 1 : 0;
        return result;
    }

    /**
     * Same loop as inputTime but for brightness: it repeats until validateValue accepts a value in
     * 0-255, then truncates to int, so an accepted "12.7" becomes 12.
     */
    public static int inputValue(BA ba, int currentValue, String title, boolean preloadCurrent) throws Exception {
        int result = 0;
        String userInput = "";
        InputDialog d = new InputDialog();
        d.setInputType(d.INPUT_TYPE_NUMBERS);
        d.setHintColor(Common.Colors.ARGB(196, 255, 140, 0));
        boolean invalid = true;
        while (invalid) {
            if (preloadCurrent) {
                d.setInput(BA.NumberToString(currentValue));
            } else {
                d.setInput("");
                d.setHint("0-255");
            }
            d.Show(title, "LUMINOSITA'", "CONFERMA", "", "", ba, Common.LoadBitmap(Common.File.getDirAssets(), "Lamp64.png").getObject());
            if (BA.ObjectToBoolean(validateValue(ba, d.getInput()))) {
                invalid = false;
            }
        }
        userInput = d.getInput();
        result = (int) Double.parseDouble(userInput);
        return result;
    }

    /**
     * Returns "true" or "false" as text, which callers turn back into a boolean with
     * BA.ObjectToBoolean. It accepts exactly four characters, HHMM, with hours up to 23 and
     * minutes up to 59, so "2359" passes and "2400" fails.
     */
    public static String validateTime(BA ba, String inputText) throws Exception {
        boolean valid = false;
        if (inputText.length() != 4) {
            valid = false;
        } else {
            if (Double.parseDouble(inputText.substring(0, 2)) > 23) {
                valid = false;
            } else if (Double.parseDouble(inputText.substring(2, 4)) > 59) {
                valid = false;
            } else {
                // After the two checks above the total is at most 23*60+59 = 1439, so this
                // comparison only confirms it.
                valid = parseMinutes(ba, inputText) <= 1439;
            }
        }
        return String.valueOf(valid);
    }

    /**
     * Same check for six-digit HHMMSS text, used both for user input and for the device's clock
     * reply; "235960" fails on the seconds.
     */
    public static String validateTimeWithSeconds(BA ba, String inputText) throws Exception {
        boolean valid = false;
        if (!inputText.matches("[0-9]{6}")) {
            valid = false;
        } else {
            if (Double.parseDouble(inputText.substring(0, 2)) > 23) {
                valid = false;
            } else if (Double.parseDouble(inputText.substring(2, 4)) > 59) {
                valid = false;
            } else if (Double.parseDouble(inputText.substring(4, 6)) > 59) {
                valid = false;
            } else {
                valid = true;
            }
        }
        return String.valueOf(valid);
    }

    /**
     * Accepts any text that Common.IsNumber takes, provided its value lies between 0 and 255
     * inclusive.
     */
    public static String validateValue(BA ba, String inputText) throws Exception {
        boolean valid = false;
        if (!Common.IsNumber(inputText)) {
            valid = false;
        } else {
            if (Double.parseDouble(inputText) > 255) {
                valid = false;
            } else if (Double.parseDouble(inputText) < 0) {
                valid = false;
            } else {
                valid = true;
            }
        }
        return String.valueOf(valid);
    }

    /**
     * Appends an entry at slot counts[g] through editEntry, rejecting duplicate times. The count
     * grows only when editEntry stores the entry, so a refused time leaves the group unchanged. A
     * full group of 32 entries gets an error instead.
     */
    public static String addEntry(BA ba, int g) throws Exception {
        if (counts[g] > slotCount - 1) {
            Common.Msgbox2("Lista esaurita!", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
        } else if (editEntry(ba, g, counts[g], true, false)) {
            counts[g] += 1;
        }
        return "";
    }

    /**
     * Rebuilds the ListView from the used slots, one line per entry such as "  [03] 09:30 Val: 128
     * RAMPA"; the bracketed number is the slot index, padded to two digits below 10.
     */
    public static String fillList(BA ba, int g, ListViewWrapper lv) throws Exception {
        String item = "";
        String valStr = "";
        lv.Clear();
        double endIdx = counts[g] - 1;
        for (int i = 0; i <= endIdx; i += 1) {
            item = (i < 10) ? "  [0" + BA.NumberToString(i) + "] " : "  [" + BA.NumberToString(i) + "] ";
            item = item + "" + formatTime(ba, times[g][i], true);
            valStr = padNumber(ba, values[g][i]);
            item = item + " Val: " + valStr;
            item = item + " " + rampLabel(ba, rampFlags[g][i]);
            lv.AddSingleLine(item);
        }
        return "";
    }

    /**
     * Removes one slot from group g. Index -1 clears the group to one zero entry, and slot 0
     * cannot be removed. The last slot is dropped by shrinking the count; any other slot is
     * removed by shifting later entries down. Example: with 4 entries, deleting 1 copies slot 2 to
     * 1 and slot 3 to 2, then the count becomes 3.
     */
    public static String deleteEntry(BA ba, int g, int index) throws Exception {
        if (index == -1) {
            counts[g] = 1;
            times[g][0] = 0;
            values[g][0] = 0;
            rampFlags[g][0] = 0;
        } else if (index == 0) {
            Common.Msgbox2("Non eliminabile!", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
        } else if (index == counts[g] - 1) {
            counts[g] -= 1;
        } else {
            double endIdx = counts[g] - 2;
            for (int i = index; i <= endIdx; i += 1) {
                times[g][i] = times[g][i + 1];
                values[g][i] = values[g][i + 1];
                rampFlags[g][i] = rampFlags[g][i + 1];
            }
            counts[g] -= 1;
        }
        return "";
    }

    /**
     * Prompts for a time (skipped for slot 0, which is stored with time 0), then a value and a
     * ramp choice, writes all three into the slot and returns true. With rejectExisting, a time
     * already present among the used slots is refused and nothing is written; all dialogs are
     * still shown before this check.
     */
    public static boolean editEntry(BA ba, int g, int index, boolean rejectExisting, boolean preloadCurrent) throws Exception {
        boolean result = false;
        int newTime = 0;
        int newValue = 0;
        int newRamp = 0;
        if (index > 0) {
            newTime = inputTime(ba, times[g][index], "ORARIO [HHMM]:", preloadCurrent);
        }
        newValue = inputValue(ba, values[g][index], "VALORE [0-255]:", preloadCurrent);
        newRamp = askRamp(ba, "INSERIMENTO RAMPA?");
        if (rejectExisting && containsTime(ba, g, newTime)) {
            Common.Msgbox2("Orario già presente!", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
        } else {
            times[g][index] = newTime;
            values[g][index] = newValue;
            rampFlags[g][index] = newRamp;
            result = true;
        }
        return result;
    }

    /**
     * Reduces every group to one entry at 00:00 with value 0 and no ramp; higher slots keep old
     * data but fall outside counts.
     */
    public static String resetGroups(BA ba) throws Exception {
        double endIdx = groupCount - 1;
        for (int g = 0; g <= endIdx; g += 1) {
            counts[g] = 1;
            times[g][0] = 0;
            values[g][0] = 0;
            rampFlags[g][0] = 0;
        }
        return "";
    }

    /**
     * Reads group g from the device into the receive buffers. It first requests the header (index
     * 00), whose time field is the recorded checksum and whose value field is the entry count,
     * then requests entries 1 to count one by one. The result is true only if every request gets a
     * valid reply and the summed computeChecksum of the entries equals the header's checksum.
     */
    public static boolean receiveGroup(BA ba, int g) throws Exception {
        boolean result = false;
        int entryCount = 0;
        int recordedChecksum = 0;
        int computedSum = 0;
        // The request is ".PR:", the one-based group number and a two-digit index; for example,
        // the header request for group index 2 is ".PR:300".
        frameText = ".PR:" + BA.NumberToString(g + 1);
        frameText = frameText + "00";
        if (!sendFrame(ba)) {
            return result;
        }
        parseFrame(ba);
        // parseFrame has just decoded the reply that sendFrame stored in frameText.
        recordedChecksum = time;
        computedSum = 0;
        entryCount = value;
        countBuffer[g] = entryCount;
        double endIdx = countBuffer[g];
        for (int i = 1; i <= endIdx; i += 1) {
            frameText = ".PR:" + BA.NumberToString(g + 1);
            // Indexes 1-9 get a leading zero so the index always takes two characters, keeping
            // later fields at fixed offsets.
            if (i > 9) {
                frameText = frameText + BA.NumberToString(i);
            } else {
                frameText = frameText + "0" + BA.NumberToString(i);
            }
            if (!sendFrame(ba)) {
                return result;
            }
            parseFrame(ba);
            timeSeconds[g][i - 1] = time;
            valueBuffer[g][i - 1] = value;
            rampBuffer[g][i - 1] = rampFlag;
            computedSum += computeChecksum(ba);
        }
        result = (computedSum == recordedChecksum);
        return result;
    }

    /**
     * Sends every used entry of group g as a write frame, then a header frame with index 00 that
     * carries the summed checksum and the entry count. It returns false at the first write that
     * confirmWrite does not see acknowledged. An entry frame is ".PR:" + group + two-digit index +
     * five-digit seconds + three-digit value + ramp digit.
     */
    public static boolean uploadGroup(BA ba, int g) throws Exception {
        boolean result = false;
        int checksum = 0;
        int tempInt = 0;
        double endIdx = counts[g];
        for (int i = 1; i <= endIdx; i += 1) {
            frameText = ".PR:" + BA.NumberToString(g + 1);
            if (i > 9) {
                frameText = frameText + BA.NumberToString(i);
            } else {
                frameText = frameText + "0" + BA.NumberToString(i);
            }
            // Times are stored in minutes but sent in seconds, so 90 minutes becomes 5400, padded
            // to "05400". With value 128 and a ramp, entry 1 of group 0 is sent as
            // ".PR:101054001281".
            tempInt = times[g][i - 1] * 60;
            if (tempInt < 10) {
                frameText = frameText + "0000" + BA.NumberToString(tempInt);
            } else if (tempInt < 100) {
                frameText = frameText + "000" + BA.NumberToString(tempInt);
            } else if (tempInt < 1000) {
                frameText = frameText + "00" + BA.NumberToString(tempInt);
            } else if (tempInt < 10000) {
                frameText = frameText + "0" + BA.NumberToString(tempInt);
            } else {
                frameText = frameText + BA.NumberToString(tempInt);
            }
            tempInt = values[g][i - 1];
            if (tempInt < 10) {
                frameText = frameText + "00" + BA.NumberToString(tempInt);
            } else if (tempInt < 100) {
                frameText = frameText + "0" + BA.NumberToString(tempInt);
            } else {
                frameText = frameText + BA.NumberToString(tempInt);
            }
            if (rampFlags[g][i - 1] == 0) {
                frameText = frameText + "0";
            } else {
                frameText = frameText + "1";
            }
            // computeChecksum parses the frame just built, so each entry adds its own checksum
            // before it is sent; for the example frame that is 24+21+128+128 = 301.
            checksum += computeChecksum(ba);
            if (!confirmWrite(ba)) {
                result = false;
                return result;
            }
        }
        // The header goes last, only after every entry was acknowledged, and its trailing ramp
        // digit 0 gives it the same 16-character layout as an entry frame.
        frameText = ".PR:" + BA.NumberToString(g + 1);
        frameText = frameText + "00";
        if (checksum < 10) {
            frameText = frameText + "0000" + BA.NumberToString(checksum);
        } else if (checksum < 100) {
            frameText = frameText + "000" + BA.NumberToString(checksum);
        } else if (checksum < 1000) {
            frameText = frameText + "00" + BA.NumberToString(checksum);
        } else if (checksum < 10000) {
            frameText = frameText + "0" + BA.NumberToString(checksum);
        } else {
            frameText = frameText + BA.NumberToString(checksum);
        }
        tempInt = counts[g];
        if (tempInt < 10) {
            frameText = frameText + "00" + BA.NumberToString(tempInt);
        } else if (tempInt < 100) {
            frameText = frameText + "0" + BA.NumberToString(tempInt);
        } else {
            frameText = frameText + BA.NumberToString(tempInt);
        }
        frameText = frameText + "0";
        result = confirmWrite(ba);
        return result;
    }

    /**
     * Asks for a clock time in HHMMSS until the user cancels or enters a valid one, then sends
     * ".TIME:" plus that text up to four times, treating an empty reply as an acknowledgement. It
     * returns true on success or on cancel, and false when every attempt got a non-empty reply.
     */
    public static boolean inputAndSetClock(BA ba) throws Exception {
        boolean result = false;
        String userInput = "";
        InputDialog d = new InputDialog();
        d.setInputType(d.INPUT_TYPE_NUMBERS);
        d.setHintColor(Common.Colors.ARGB(196, 255, 140, 0));
        int exitCode = 0;
        // exitCode 0 keeps asking, 1 means the user cancelled, and 2 means the input is valid.
        while (exitCode == 0) {
            d.setInput("");
            d.setHint("");
            int response = d.Show("Inserire Orario:", "FASCIA ORARIA", "CONFERMA", "ANNULLA", "", ba, Common.LoadBitmap(Common.File.getDirAssets(), "clock64.png").getObject());
            if (response == Common.DialogResponse.CANCEL) {
                exitCode = 1;
            } else if (BA.ObjectToBoolean(validateTimeWithSeconds(ba, d.getInput()))) {
                exitCode = 2;
            }
        }
        if (exitCode == 1) {
            Common.Msgbox2("Operazione annullata", "INFO", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "InfoIcon.png").getObject(), ba);
            result = true;
        } else if (exitCode == 2) {
            userInput = d.getInput();
            boolean success = false;
            String command = ".TIME:" + userInput;
            String deviceResponse = "";
            for (int attempt = 0; attempt <= 3; attempt += 1) {
                depo._sendcommand(ba, command);
                deviceResponse = depo._readresponse(ba, false);
                if (deviceResponse.equals("")) {
                    success = true;
                    break;
                }
            }
            if (!success) {
                Common.Msgbox2("Operazione fallita.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
                result = false;
            } else {
                Common.Msgbox2("Operazione riuscita.", "INFO", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "InfoIcon.png").getObject(), ba);
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Re-parses frameText and returns the sum of four bytes: value plus the three low bytes of
     * packedTime. The ramp bit is bit 23, so it adds 128 to the third byte. Example: time 5400
     * (0x1518) with a ramp gives packedTime 0x801518, that is bytes 24, 21 and 128, and adding
     * value 128 gives 301.
     */
    public static int computeChecksum(BA ba) throws Exception {
        int checksum = 0;
        int b0 = 0;
        int b1 = 0;
        int b2 = 0;
        int b3 = 0;
        parseFrame(ba);
        b3 = value;
        b2 = Common.Bit.UnsignedShiftRight(Common.Bit.And(packedTime, 16711680), 16);
        b1 = Common.Bit.UnsignedShiftRight(Common.Bit.And(packedTime, 65280), 8);
        b0 = Common.Bit.UnsignedShiftRight(Common.Bit.And(packedTime, 255), 0);
        checksum = b0 + b1 + b2 + b3;
        return checksum;
    }

    /**
     * Turns minutes into two-digit hours and minutes, with or without a colon: 570 gives "09:30"
     * or "0930". Hours are not wrapped, so 1500 gives "25:00".
     */
    public static String formatTime(BA ba, int totalMinutes, boolean colon) throws Exception {
        String result = "";
        String minuteStr = "";
        String hourStr = "";
        int remainder = 0;
        int hours = 0;
        remainder = totalMinutes % 60;
        hours = (int) (totalMinutes / (double) 60);
        minuteStr = remainder < 10 ? "0" + BA.NumberToString(remainder) : BA.NumberToString(remainder);
        hourStr = hours < 10 ? "0" + BA.NumberToString(hours) : BA.NumberToString(hours);
        if (colon) {
            result = hourStr + ":" + minuteStr;
        } else {
            result = hourStr + minuteStr;
        }
        return result;
    }

    /**
     * Sets the sizes to 6 groups of 32 slots and allocates every schedule and buffer array; the
     * other methods index these arrays directly, so this must run before them.
     */
    public static String _process_globals() throws Exception {
        header = BA.__b(new byte[]{}, 667078);
        groupCount = 0;
        slotCount = 0;
        // These two values replace the zeros assigned just above and size every array below.
        groupCount = 6;
        slotCount = 32;
        times = new int[groupCount][];
        for (int i0 = 0, len0 = times.length; i0 < len0; i0++) {
            times[i0] = new int[slotCount];
        }
        values = new int[groupCount][];
        for (int i0 = 0, len0 = values.length; i0 < len0; i0++) {
            values[i0] = new int[slotCount];
        }
        rampFlags = new int[groupCount][];
        for (int i0 = 0, len0 = rampFlags.length; i0 < len0; i0++) {
            rampFlags[i0] = new int[slotCount];
        }
        counts = new int[groupCount];
        timeSeconds = new int[groupCount][];
        for (int i0 = 0, len0 = timeSeconds.length; i0 < len0; i0++) {
            timeSeconds[i0] = new int[slotCount];
        }
        valueBuffer = new int[groupCount][];
        for (int i0 = 0, len0 = valueBuffer.length; i0 < len0; i0++) {
            valueBuffer[i0] = new int[slotCount];
        }
        rampBuffer = new int[groupCount][];
        for (int i0 = 0, len0 = rampBuffer.length; i0 < len0; i0++) {
            rampBuffer[i0] = new int[slotCount];
        }
        countBuffer = new int[groupCount];
        frameText = "";
        rampFlag = 0;
        value = 0;
        time = 0;
        packedTime = 0;
        return "";
    }

    /**
     * Sends frameText up to four times, stopping early on an empty reply; the last reply decides
     * the result, and only an empty one counts as success.
     */
    public static boolean confirmWrite(BA ba) throws Exception {
        String responseText = "";
        for (int attempt = 0; attempt <= 3; attempt += 1) {
            depo._sendcommand(ba, frameText);
            responseText = depo._readresponse(ba, false);
            if (responseText.equals("")) {
                break;
            }
        }
        return responseText.equals("");
    }

    /**
     * Asks for a file name under the external root and writes the live schedule there as header,
     * times, values, rampFlags and counts, the order the load methods read them in.
     */
    public static String saveToFile(BA ba) throws Exception {
        String chosenName = "";
        InputDialog.FileDialog fd = new InputDialog.FileDialog();
        RandomAccessFile raf = new RandomAccessFile();
        fd.setFastScroll(true);
        fd.setFilePath(Common.File.getDirRootExternal());
        fd.Show("INSERIRE NOME FILE", "SALVA", "ANNULLA", "", ba, Common.LoadBitmap(Common.File.getDirAssets(), "Floppy64.png").getObject());
        if (fd.getResponse() == Common.DialogResponse.CANCEL) {
            Common.ToastMessageShow("Operazione Annullata", false);
        } else {
            chosenName = fd.getChosenName();
            // Text from the first CRLF on is cut off, so a name typed with a line break keeps only
            // its first line.
            int newlinePos = chosenName.indexOf(Common.CRLF);
            if (newlinePos != -1) {
                fd.setChosenName(fd.getChosenName().substring(0, newlinePos));
            }
            if (fd.getChosenName().length() == 0) {
                Common.Msgbox2("Nome file invalido.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
            } else {
                if (Common.File.Exists(fd.getFilePath(), fd.getChosenName())) {
                    // NO is passed in the dialog's cancel position, so choosing it returns CANCEL
                    // and aborts, while SI goes on to overwrite the file.
                    if (BA.NumberToString(Common.Msgbox2("Sovrascrivere File?", "INFO", "SI", "NO", "", Common.LoadBitmap(Common.File.getDirAssets(), "InfoIcon.png").getObject(), ba)).equals(BA.NumberToString(Common.DialogResponse.CANCEL))) {
                        Common.ToastMessageShow("Operazione Annullata", false);
                        return "";
                    }
                }
                // The file is opened writable and each object is written compressed, starting
                // where the previous one ended.
                raf.Initialize(fd.getFilePath(), fd.getChosenName(), false);
                raf.WriteObject(header, true, raf.CurrentPosition);
                raf.WriteObject(times, true, raf.CurrentPosition);
                raf.WriteObject(values, true, raf.CurrentPosition);
                raf.WriteObject(rampFlags, true, raf.CurrentPosition);
                raf.WriteObject(counts, true, raf.CurrentPosition);
                raf.Close();
                Common.ToastMessageShow("File: " + fd.getChosenName() + " salvato.", false);
            }
        }
        return "";
    }

    /**
     * Writes the same sequence as saveToFile to the named file in internal storage, with no prompt
     * and no overwrite check.
     */
    public static String saveToInternal(BA ba, String nome) throws Exception {
        InputDialog.FileDialog fd = new InputDialog.FileDialog();
        RandomAccessFile raf = new RandomAccessFile();
        fd.setFilePath(Common.File.getDirInternal());
        fd.setChosenName(nome);
        raf.Initialize(fd.getFilePath(), fd.getChosenName(), false);
        raf.WriteObject(header, true, raf.CurrentPosition);
        raf.WriteObject(times, true, raf.CurrentPosition);
        raf.WriteObject(values, true, raf.CurrentPosition);
        raf.WriteObject(rampFlags, true, raf.CurrentPosition);
        raf.WriteObject(counts, true, raf.CurrentPosition);
        raf.Close();
        return "";
    }

    /**
     * Decodes frameText at fixed offsets: characters 7-11 are the time field, 12-14 the value and
     * 15 the ramp digit, after ".PR:", the group digit and the two-digit index. Example:
     * ".PR:101054001281" gives time 5400, value 128 and rampFlag 1.
     */
    public static String parseFrame(BA ba) throws Exception {
        String fieldStr = "";
        time = (int) Double.parseDouble(frameText.substring(7, 12));
        value = (int) Double.parseDouble(frameText.substring(12, 15));
        fieldStr = frameText.substring(15, 16);
        rampFlag = (int) Double.parseDouble(fieldStr);
        if (rampFlag > 0) {
            packedTime = time + 8388608;
        } else {
            packedTime = time;
        }
        return "";
    }

    /**
     * Reads the device clock with ".TIME" (up to four tries, accepting a valid HHMMSS reply) and
     * shows it beside depo's local timestamp. On SI it sends ".TIME:" plus depo's timestamp,
     * retried until an empty reply. It returns true on success or when the user chooses NO, and
     * false when reading or writing fails or any other response comes back.
     */
    public static boolean syncClock(BA ba) throws Exception {
        boolean result = false;
        boolean success = false;
        String timeStr = "";
        String command = "";
        String deviceResponse = "";
        int response = 0;
        String formattedTime = "";
        for (int attempt = 0; attempt <= 3; attempt += 1) {
            depo._sendcommand(ba, ".TIME");
            timeStr = depo._readresponse(ba, false);
            if (BA.ObjectToBoolean(validateTimeWithSeconds(ba, timeStr))) {
                success = true;
                break;
            }
        }
        if (!success) {
            Common.Msgbox2("Operazione fallita.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
            result = false;
        } else {
            // A reply of "093005" is shown as "09:30:05".
            formattedTime = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4) + ":" +
                    timeStr.substring(4, 6);
            response = Common.Msgbox2("Orario Locale: " + depo._timestamp(ba, true) + "\n\nOrario Centralina: " + formattedTime + "\n\nSincronizzare ?", "ORARIO", "SI", "NO", "", Common.LoadBitmap(Common.File.getDirAssets(), "clock64.png").getObject(), ba);
            if (response == Common.DialogResponse.CANCEL) {
                Common.Msgbox2("Operazione annullata", "INFO", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "InfoIcon.png").getObject(), ba);
                result = true;
            } else if (response == Common.DialogResponse.POSITIVE) {
                command = ".TIME:" + depo._timestamp(ba, false);
                boolean sent = false;
                for (int attempt = 0; attempt <= 3; attempt += 1) {
                    depo._sendcommand(ba, command);
                    deviceResponse = depo._readresponse(ba, false);
                    if (deviceResponse.equals("")) {
                        sent = true;
                        break;
                    }
                }
                if (!sent) {
                    Common.Msgbox2("Operazione fallita.", "ERRORE", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "ErrorIcon.png").getObject(), ba);
                    result = false;
                } else {
                    Common.Msgbox2("Operazione riuscita.", "INFO", "", "", "", Common.LoadBitmap(Common.File.getDirAssets(), "InfoIcon.png").getObject(), ba);
                    result = true;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Swaps slots a and b of group g in all three parallel arrays, so each entry's time, value and
     * ramp flag stay together.
     */
    public static String swapEntries(BA ba, int g, int a, int b) throws Exception {
        int tmpVal = 0;
        tmpVal = times[g][a];
        times[g][a] = times[g][b];
        times[g][b] = tmpVal;
        tmpVal = values[g][a];
        values[g][a] = values[g][b];
        values[g][b] = tmpVal;
        tmpVal = rampFlags[g][a];
        rampFlags[g][a] = rampFlags[g][b];
        rampFlags[g][b] = tmpVal;
        return "";
    }

    /**
     * Sends the request in frameText up to four times until isValidEntry accepts the 12-digit
     * reply, then stores ".PR:" plus the last reply in frameText, so parseFrame finds the fields
     * at the same offsets as in a request. The return value says whether a valid reply arrived;
     * frameText is replaced either way.
     */
    public static boolean sendFrame(BA ba) throws Exception {
        boolean result = false;
        boolean success = false;
        String responseText = "";
        for (int attempt = 0; attempt <= 3; attempt += 1) {
            depo._sendcommand(ba, frameText);
            responseText = depo._readresponse(ba, false);
            if (isValidEntry(ba, responseText)) {
                success = true;
                break;
            }
        }
        frameText = ".PR:" + responseText;
        result = success;
        return result;
    }

}
