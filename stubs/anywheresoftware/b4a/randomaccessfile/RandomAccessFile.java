// Stand-in for the toolkit's random access file: objects written with Java serialization at a
// position, each as its length and bytes, CurrentPosition moving past what was read or written.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class RandomAccessFile {
    public long CurrentPosition;
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    public void WriteObject(Object value, boolean compress, long position) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        file.seek(position);
        file.writeInt(bytes.size());
        file.write(bytes.toByteArray());
        CurrentPosition = file.getFilePointer();
    }

    /** The object written at that position; what isn't such a record (another kind of file) reads as null. */
    public Object ReadObject(long position) throws IOException, ClassNotFoundException {
        file.seek(position);
        if (file.length() - position < 4) return null;
        int length = file.readInt();
        if (length < 0 || length > file.length() - file.getFilePointer()) return null;
        byte[] data = new byte[length];
        file.readFully(data);
        CurrentPosition = file.getFilePointer();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (StreamCorruptedException e) {
            return null;
        }
    }

    public void Close() throws IOException {
        file.close();
    }
}
