/*
 * Runs ColorSwirl from generated HTML pages through AppletViewer and checks three things: its
 * background animation thread, its painting and its parameter parsing. The checks read the
 * applet's package-visible fields and the colours it reports. Each test opens its applets with
 * open(), and close() afterwards stops and disposes every one of them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColorSwirlTest {
    @TempDir
    Path dir;
    /**
     * Every viewer a test opens is kept here, even when one test opens several, so close() can
     * stop and dispose all of them.
     */
    private final List<AppletViewer> viewers = new ArrayList<>();

    /**
     * Writes a one-applet page into the temporary folder and builds a viewer from it, which
     * already runs init() and start(). It then returns the applet of the viewer just added.
     */
    private ColorSwirl open(String params) throws Exception {
        Path page = Files.createTempFile(dir, "swirl", ".html");
        Files.writeString(page, "<APPLET code=ColorSwirl.class width=200 height=80>" + params + "</APPLET>");
        viewers.add(new AppletViewer(page));
        return (ColorSwirl) viewers.get(viewers.size() - 1).applet;
    }

    @AfterEach
    void close() {
        for (AppletViewer viewer : viewers) {
            // Stopping first ends the colour thread, so it does not keep running after the test's
            // window is gone.
            viewer.applet.stop();
            viewer.frame.dispose();
        }
    }

    @Test
    void textIsPaintedInAForegroundThatMovesOn() throws Exception {
        ColorSwirl swirl = open("<PARAM name=text value=WWW><PARAM name=size value=30>"
                + "<PARAM name=xloc value=20><PARAM name=yloc value=40>");
        Color first = swirl.getForeground();
        long end = System.currentTimeMillis() + 2000;
        // Polls every 10 ms for up to 2 s, so the foreground must change on its own, with no paint
        // call, to pass.
        while (swirl.getForeground().equals(first) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotEquals(first, swirl.getForeground());

        // The thread is captured before stop(), because stop() clears runThread, as the next
        // asserts show.
        Thread thread = swirl.runThread;
        swirl.stop();
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertNull(swirl.runThread);

        // Off-screen painting: the image is prefilled with the background, and the Graphics colour
        // is set to black, so pixels in the foreground colour prove paint() picks its own colour.
        BufferedImage image = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(swirl.getBackground());
        g.fillRect(0, 0, 200, 80);
        g.setColor(Color.black);
        swirl.paint(g);
        int drawn = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 80; y++) {
                if (image.getRGB(x, y) != swirl.getBackground().getRGB()) {
                    assertEquals(swirl.getForeground().getRGB(), image.getRGB(x, y));
                    // xloc=20 and yloc=40 act as the left edge and baseline, and "WWW" has no
                    // descenders, so no glyph pixel lies left of x=20 or below y=40.
                    assertTrue(x >= 20 && y <= 40, "drawn at " + x + "," + y);
                    drawn++;
                }
            }
        }
        assertTrue(drawn > 0);

        swirl.start();
        // A restart after stop() must create a fresh thread rather than reuse the finished one.
        assertNotSame(thread, swirl.runThread);
        assertTrue(swirl.runThread.isAlive());
    }

    @Test
    void bgcolorPartsDefaultTo255AndClamp() throws Exception {
        // "128,x" gives red 128; the unparsable green and the missing blue both become 255.
        assertEquals(new Color(128, 255, 255), open("<PARAM name=bgcolor value=128,x>").getBackground());
        // 300 is clamped down to 255 and -5 up to 0.
        assertEquals(new Color(255, 0, 0), open("<PARAM name=bgcolor value=300,-5,0>").getBackground());
        assertEquals(Color.white, open("").getBackground());
    }

    @Test
    void sizeAndPlaceAreBoundedAndTextHasADefault() throws Exception {
        // Size 2 is raised to 6 and xloc -5 to 0. Here and in the next case yLoc ends equal to the
        // bounded font size: 6 for yloc -3, and 72 when yloc is absent.
        ColorSwirl small = open("<PARAM name=size value=2><PARAM name=xloc value=-5><PARAM name=yloc value=-3>");
        assertEquals(6, small.f.getSize());
        assertEquals(0, small.xLoc);
        assertEquals(6, small.yLoc);
        assertEquals("No Text Specified", small.lineOut);
        ColorSwirl big = open("<PARAM name=size value=100>");
        assertEquals(72, big.f.getSize());
        assertEquals(72, big.yLoc);
        // A non-numeric size falls back to 12.
        assertEquals(12, open("<PARAM name=size value=big>").f.getSize());
    }
}
