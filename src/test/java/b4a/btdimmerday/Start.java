package b4a.btdimmerday;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import dimmer.DimmerUnit;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs main as a phone would, with one dimmer unit stand-in paired (its identity the
 * one that the app expects, handed over as it is), and writes a picture of its window to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {
    @Test
    public void run() throws Exception {
        View window = start(true).getWindow().getDecorView();
        // Paired after start, so the picture shows the window as it first appears.
        pairUnit("Dimmer", MAC, new DimmerUnit(page4._prefix));
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Relative to the working directory, so the absolute path is printed below.
        File out = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream f = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Picture of the started app: " + out);
    }
}
