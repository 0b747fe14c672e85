// Stand-in for the toolkit's File: the assets, internal and external folders, text lists of one
// item a line, and the text reader and writer over a stream.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getPath();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static InputStream OpenInput(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir)) return BA.applicationContext.getAssets().open(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static boolean Exists(String dir, String fileName) {
        if (!ASSETS.equals(dir)) return new java.io.File(dir, fileName).isFile();
        try (InputStream in = OpenInput(dir, fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static List ReadList(String dir, String fileName) throws IOException {
        List list = new List();
        list.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(OpenInput(dir, fileName), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) list.Add(line);
        }
        return list;
    }

    public static void WriteList(String dir, String fileName, List list) throws IOException {
        try (PrintWriter w = new PrintWriter(new java.io.File(dir, fileName), "UTF-8")) {
            for (int i = 0; i < list.getSize(); i++) w.print(list.Get(i) + "\n");
        }
    }

    public static class TextReaderWrapper {
        private BufferedReader reader;

        public void Initialize(InputStream in) {
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }

        public boolean Ready() throws IOException {
            return reader.ready();
        }

        public int Read(char[] buffer, int start, int length) throws IOException {
            return reader.read(buffer, start, length);
        }
    }

    public static class TextWriterWrapper {
        private OutputStreamWriter writer;

        public void Initialize(OutputStream out) {
            writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        }

        public void Write(String text) throws IOException {
            writer.write(text);
        }

        public void Flush() throws IOException {
            writer.flush();
        }
    }
}
