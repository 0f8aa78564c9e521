/*
 * Drives Exploder through AppletViewer and checks four things: the tree it builds from its
 * parameters, its row layout and drawing, hover and click handling, and navigation. Mouse input is
 * made by dispatching synthetic events straight to the applet, and the helpers read its
 * package-visible fields. rowAt() moves the mouse and returns the highlighted element, so each hit
 * test goes through hover handling. Painting is done on the event thread, and animation is awaited
 * by polling the phase of each child.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In SITE, ';' separates a name from KEY=VALUE options, '|' separates siblings and braces hold a
 * row's children; only Home starts expanded, so four rows show at first.
 */
class ExploderTest {
    // 14 pt rows are 18 px high: Home 0-17, News 18-35, Docs 36-53, Ext 54-71.
    static final String SITE = "<PARAM name=FONT value=Dialog,BOLD,14>"
            + "<PARAM name=FONT_COLOR value=0000FF><PARAM name=BACKGROUND_COLOR value=8DADDE>"
            + "<PARAM name=ROOT value='Home;STATE=EXPANDED;URL=index.html'>"
            + "<PARAM name=SITEMAP value='News;URL=news.html|Docs{Guides{Intro|Advanced}|Reference{API}}"
            + "|Ext;URL=ext.html;TARGET=_blank'>";

    @TempDir
    Path dir;
    private final List<AppletViewer> viewers = new ArrayList<>();
    private AppletViewer viewer;
    private Exploder exploder;

    /**
     * The latest viewer and applet are also kept in fields, so mouse(), rowAt() and paint() act on
     * the page opened most recently.
     */
    private Exploder open(String params) throws Exception {
        Path page = Files.createTempFile(dir, "exploder", ".html");
        Files.writeString(page, "<APPLET code=Exploder width=200 height=200>" + params + "</APPLET>");
        viewer = new AppletViewer(page);
        viewers.add(viewer);
        exploder = (Exploder) viewer.applet;
        return exploder;
    }

    @AfterEach
    void close() {
        // Unlike the ColorSwirl tests, the applets are not stopped here; only their windows are
        // released.
        viewers.forEach(v -> v.frame.dispose());
    }

    private void mouse(int id, int y) {
        // Arguments: time 0, no modifiers, x fixed at 5 so only y picks a row, one click, no
        // popup. dispatchEvent handles the event on the calling thread, so its effect can be read
        // as soon as the call returns.
        exploder.dispatchEvent(new MouseEvent(exploder, id, 0, 0, 5, y, 1, false));
    }

    private ExploderElement rowAt(int y) {
        // Returns null when y lies below the last visible row, e.g. y=100 when rows end at 71.
        mouse(MouseEvent.MOUSE_MOVED, y);
        return exploder.m_highlightedExploderElement;
    }

    private static List<String> names(ExploderElement element) {
        List<String> names = new ArrayList<>();
        // Child elements come out as Object and need a cast, as in child().
        for (Object child : element.m_ChildVector) {
            names.add(((ExploderElement) child).m_Name);
        }
        return names;
    }

    private static ExploderElement child(ExploderElement element, int i) {
        return (ExploderElement) element.m_ChildVector.elementAt(i);
    }

    // On the event thread, as AWT paints, since every paint shares the applet's double buffer.
    private BufferedImage paint() throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // invokeAndWait blocks until the paint has run, so the image is complete on return.
        EventQueue.invokeAndWait(() -> exploder.paint(image.getGraphics()));
        return image;
    }

    /**
     * Polls every 5 ms for up to 2 s, then asserts with the row name as the message. With 18 px
     * rows a fully opened child reaches phase 18 and a closed one phase 0.
     */
    private static void waitFor(ExploderElement element, int phase) throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (element.m_nAnimationPhase != phase && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(phase, element.m_nAnimationPhase, element.m_Name);
    }

    @Test
    void siteMapIsBuiltIntoRowsAndDrawn() throws Exception {
        open(SITE);
        ExploderElement root = rowAt(1);
        assertEquals("Home", root.m_Name);
        assertEquals(0, root.m_Depth);
        assertTrue(root.m_State);
        // STATE=EXPANDED sets m_State true and URL fills m_URL; rows without STATE stay closed, as
        // docs shows below.
        assertEquals("index.html", root.m_URL);
        assertEquals(new Font("Dialog", Font.BOLD, 14), root.m_Font);
        // FONT_COLOR 0000FF must equal Color.blue and FONT must give a bold 14 pt Dialog font.
        assertEquals(Color.blue, root.m_Color);
        assertEquals(List.of("News", "Docs", "Ext"), names(root));
        assertEquals("news.html", child(root, 0).m_URL);
        assertEquals("_blank", child(root, 2).m_Target);
        assertNull(child(root, 0).m_Target);
        ExploderElement docs = child(root, 1);
        assertFalse(docs.m_State);
        assertEquals(1, docs.m_Depth);
        assertEquals(List.of("Guides", "Reference"), names(docs));
        assertEquals(List.of("Intro", "Advanced"), names(child(docs, 0)));
        assertEquals(List.of("API"), names(child(docs, 1)));
        // Depth counts nesting from the root: Home 0, Docs 1, Reference 2, API 3.
        assertEquals(3, child(child(docs, 1), 0).m_Depth);

        BufferedImage image = paint();
        // The point (100,150) lies below the last visible row (Ext ends at 71), so it must show
        // BACKGROUND_COLOR; masking drops the alpha byte.
        assertEquals(0x8DADDE, image.getRGB(100, 150) & 0xFFFFFF);
        // Each 18 px band must hold at least one pixel in the font colour, proving all four
        // visible rows have their text drawn.
        for (int row = 0; row < 4; row++) {
            boolean text = false;
            for (int x = 0; x < 100; x++) {
                for (int y = row * 18; y < row * 18 + 18; y++) {
                    text |= image.getRGB(x, y) == Color.blue.getRGB();
                }
            }
            assertTrue(text, "row " + row);
        }
    }

    @Test
    void hoverHighlightsTheRowAndShowsItsStatus() throws Exception {
        open(SITE);
        assertEquals("News", rowAt(20).m_Name);
        assertEquals("Navigate to news.html", viewer.status.getText());
        assertEquals("Docs", rowAt(40).m_Name);
        assertEquals("Applet Copyright \u00A9 1997 Sample Labs.  All rights reserved.", viewer.status.getText());
        assertNull(rowAt(100));

        rowAt(20);
        mouse(MouseEvent.MOUSE_EXITED, 20);
        assertNull(exploder.m_highlightedExploderElement);
        // AppletViewer turns a null status into "", so this passes whether the applet clears the
        // status with null or with "".
        assertEquals("", viewer.status.getText());
    }

    @Test
    void clickOpensAndClosesARowWithAnimation() throws Exception {
        open(SITE);
        ExploderElement docs = rowAt(40);
        mouse(MouseEvent.MOUSE_PRESSED, 40);
        // A press toggles m_State at once, while the children's rows grow in afterwards.
        assertTrue(docs.m_State);
        waitFor(child(docs, 0), 18);
        waitFor(child(docs, 1), 18);
        // Once Docs is open, its children follow it: Guides takes 54-71, where Ext was.
        assertEquals("Guides", rowAt(60).m_Name);

        // Hover over Docs again, since the last hover was on Guides at y=60, before pressing to
        // close it.
        rowAt(40);
        mouse(MouseEvent.MOUSE_PRESSED, 40);
        assertFalse(docs.m_State);
        waitFor(child(docs, 0), 0);
        waitFor(child(docs, 1), 0);
    }

    @Test
    void releaseOverARowShowsItsDocument() throws Exception {
        open(SITE);
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // showDocument prints the URL, so standard output is captured and restored in finally even
        // if a release throws.
        System.setOut(new PrintStream(shown, true));
        try {
            // With Docs closed, y=20 is News, 40 is Docs and 60 is Ext.
            for (int y : new int[] {20, 40, 60}) {
                rowAt(y);
                mouse(MouseEvent.MOUSE_RELEASED, y);
            }
        } finally {
            System.setOut(out);
        }
        String news = dir.resolve("news.html").toUri().toURL().toString();
        String ext = dir.resolve("ext.html").toUri().toURL().toString();
        // Exactly two lines are expected: Docs has no URL and shows nothing. News uses the
        // one-argument form, and Ext adds its target. Both URLs are resolved against the page in
        // the temporary folder.
        assertEquals(news + System.lineSeparator() + ext + " _blank" + System.lineSeparator(), shown.toString());
    }

    @Test
    void imageRowIsDrawnAsItsImageOrFallsBackToItsName() throws Exception {
        // A solid red 30x40 PNG is written next to the page so IMAGE=pic.png resolves to it.
        BufferedImage picture = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 30, 40);
        ImageIO.write(picture, "png", dir.resolve("pic.png").toFile());
        open("<PARAM name=ROOT value='Home;STATE=EXPANDED;IMAGE=pic.png'>"
                + "<PARAM name=SITEMAP value='Pic;IMAGE=pic.png|Gone;IMAGE=missing.png'>");

        // An image row is as tall as its image: Home spans 0-39, so y=20 hits it and its size is
        // 40.
        assertEquals(40, rowAt(20).getSize());
        ExploderElement pic = rowAt(60);
        assertEquals("Pic", pic.m_Name);
        assertEquals(40, pic.getSize());
        BufferedImage image = paint();
        assertEquals(Color.red.getRGB(), image.getRGB(15, 35));
        // One pixel is checked in each image row: y=35 in Home and y=75 in Pic, which spans 40-79.
        assertEquals(Color.red.getRGB(), image.getRGB(15, 40 + 35));
        ExploderElement gone = rowAt(40 + 40 + 5);
        assertEquals("Gone", gone.m_Name);
        assertFalse(gone.m_bAvailable);
        // Gone starts at 80, so y=85 hits it. Its image fails to load, so it is marked unavailable
        // and falls back to an 18 px text row.
        assertEquals(18, gone.getSize());
    }

    @Test
    void fontColourStyleAndRootParameters() throws Exception {
        open("<PARAM name=ROOT value=Home><PARAM name=STYLE value=block>");
        assertEquals(Exploder.Block, exploder.m_nStyle);
        // Style words are matched without regard to case.
        assertEquals(new Font("Serif", Font.BOLD, 20), exploder.getFont("Serif,bold,20"));
        assertEquals(new Font("Serif", Font.ITALIC, 9), exploder.getFont("Serif,Italic,9"));
        // A numeric style "2" gives PLAIN, even though Font.ITALIC is 2, so numbers are not taken
        // as Font constants.
        assertEquals(new Font("Serif", Font.PLAIN, 12), exploder.getFont("Serif,2,12"));
        assertEquals(new Color(0x8D, 0xAD, 0xDE), exploder.getColor("8dadde"));
        assertEquals(Exploder.Inverse, open("<PARAM name=ROOT value=Home><PARAM name=STYLE value=Inverse>").m_nStyle);
        // STYLE=flat yields ThreeD.
        assertEquals(Exploder.ThreeD, open("<PARAM name=ROOT value=Home><PARAM name=STYLE value=flat>").m_nStyle);
        open("<PARAM name=SITEMAP value=A|B>");
        // Without a ROOT parameter there is still a root named Home, and the SITEMAP entries
        // become its children.
        assertEquals("Home", rowAt(1).m_Name);
        assertEquals(List.of("A", "B"), names(rowAt(1)));
    }
}
