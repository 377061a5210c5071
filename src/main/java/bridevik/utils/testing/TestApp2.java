/*
 * Benchmarks several image-loading back ends that share the ImagingAdapter2 interface, and can
 * show their decoded output on screen. Creating a TestApp2 runs the whole benchmark inside the
 * constructor. The constructor builds three adapters and passes them to testAdapters. testAdapters
 * crawls a fixed folder, keeps the 33 smallest image files, decodes each file with each adapter
 * and writes the result as a JPEG. The other test methods follow one pattern: start a clock per
 * adapter, call an ImagingTest callback through runTest for every image and size, then print the
 * total and average time with toTimeString. The display variants collect the decoded images into
 * an ImagePane inside a scrolling JFrame.
 */
package bridevik.utils.testing;

import bridevik.app.misc.porting.Porting;
import bridevik.app.utils.debug.SegmentedTiming;
import bridevik.utils.Debug;
import bridevik.utils.Environment;
import bridevik.utils.Misc;
import bridevik.utils.imaging.ImageTransforms;
import bridevik.utils.imaging.Imaging;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2ImageIO;
import bridevik.utils.imaging.adapter2.ImagingAdapter2QT;
import bridevik.utils.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * All of the work starts in the constructor. The static path arrays below are fixed selections of
 * images that can be passed to the test methods.
 */
public class TestApp2 {

    /**
     * Swing panel that stacks images vertically on a white background, each centred horizontally.
     * Its size is computed once in the constructor from the image dimensions.
     */
    public static class ImagePane extends JPanel {
        private final TestApp2 owner;
        /**
         * Drawn top to bottom in array order. Every element must be non-null, because its width
         * and height are read without a check.
         */
        private final Image images[];
        /**
         * Gap in pixels above each image and the minimum margin on the left and right.
         */
        private final int border;

        /**
         * Sizes the pane to fit every image. Width is the widest image plus a border on each side;
         * height is a 20 px top margin plus each image height and one border. Example: images
         * 100x50 and 300x80 give width max(40, 140, 340) = 340 and height 20 + 70 + 100 = 190.
         */
        public ImagePane(TestApp2 owner, Image images[]) {
            this.owner = owner;
            this.border = 20;
            this.images = images;
            // Starting at 20, the same value as border, matches paint, which draws the first image
            // at y = border.
            int height = 20;
            // The minimum width of two borders means an empty array still gives a 40x20 pane.
            int width = 2 * this.border;

            for (int i = 0; i < images.length; ++i) {
                Image image = images[i];

                int w = image.getWidth(null) + 2 * this.border;
                int h = image.getHeight(null);

                if (w > width) {
                    width = w;
                }

                height += h + this.border;
            }

            // Minimum, preferred and maximum sizes are all pinned to the same value, so a layout
            // manager or JScrollPane viewport keeps the pane at exactly this size and scrolls
            // instead of squeezing it.
            Dimension d = new Dimension(width, height);

            // setSize makes getSize return the real size before any layout runs. The display tests
            // read it to size their frames before the pane is ever shown.
            this.setSize(width, height);
            this.setMinimumSize(d);
            this.setPreferredSize(d);
            this.setMaximumSize(d);
        }

        /**
         * Repaints the whole area from scratch: clears to white, then walks the images with the
         * same vertical spacing the constructor used for the height.
         */
        public void paint(Graphics g) {
            Dimension d = getSize();

            g.setColor(Color.white);
            g.fillRect(0, 0, d.width, d.height);

            int y = this.border;

            for (int i = 0; i < images.length; ++i) {
                Image image = images[i];

                int w = image.getWidth(null);
                int h = image.getHeight(null);
                // Centres the image in the current pane width and clamps it to the left border.
                // Example: pane 340 wide, image 100 wide gives x = 170 - 50 = 120. An image wider
                // than pane width minus 2*border would give x < 20, so it is placed at 20.
                int x = d.width / 2 - w / 2;
                if (x < this.border) {
                    x = this.border;
                }

                g.drawImage(image, x, y, null);

                // Advances past this image and one border gap, so the y positions match the height
                // summed in the constructor.
                y += this.border + h;
            }
        }
    }

    /**
     * Accepts a path when the text after its last dot, lowercased, exactly equals any entry in the
     * porting layer's supported-format table, which is a list of groups of extension strings.
     * Example: "Photo.JPG" yields "jpg". A name with no dot is rejected at once. Because the
     * compared text is lowercase and has no leading dot, only table entries in that form can
     * match.
     */
    private static boolean isImageFile(String s) {
        String[][] kSupportedTypes = Porting.getPorting().getSupportedImageFormats();

        s = s.toLowerCase();

        int index = s.lastIndexOf('.');
        if (index < 0) {
            return false;
        }
        String extension = s.substring(index + 1);
        for (int i = 0; i < kSupportedTypes.length; ++i) {
            String[] types = kSupportedTypes[i];
            for (int j = 0; j < types.length; ++j) {
                if (extension.compareTo(types[j]) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Breadth-first walk of the directory tree below input. Collects the paths of files that pass
     * both isImageFile and the caller's extension list, then prints how many were found and their
     * total size. Directories found are queued and visited after the current one, so paths come
     * out level by level, in listFiles order within each directory.
     */
    private static Vector crawlDirectory(File input, List exts) {
        Vector output = new Vector();
        Vector directories = new Vector();

        directories.add(input);

        // A missing root is only reported. listFiles then returns null, the loop body is skipped
        // and an empty vector is returned.
        if (!input.exists()) {
            System.out.println("!input.exists()");
        }

        while (directories.size() > 0) {
            // Taking from the front while adding to the back makes the vector a FIFO queue, which
            // is what makes the walk breadth-first.
            File dir = (File) (directories.elementAt(0));
            directories.removeElementAt(0);
            File files[] = dir.listFiles();
            // listFiles returns null for unreadable directories and non-directories, and such
            // entries are skipped silently.
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        directories.add(file);
                    } else {
                        String name = file.getName();
                        int index = name.lastIndexOf('.');
                        // Unlike isImageFile, this extension keeps its leading dot, and it is the
                        // whole name when there is no dot. So exts must hold dotted lowercase
                        // strings such as ".jpg". A file is kept only when both checks agree.
                        String ext = (index >= 0) ? name.substring(index) : name;
                        if (isImageFile(name) && exts.contains(ext.toLowerCase())) {
                            output.add(file.getPath());
                        }
                    }
                }
            }
        }

        // Reads each file length again to add them up. A file removed since the walk reports
        // length 0.
        long total_data_length = 0;
        for (int i = 0; i < output.size(); ++i) {
            String s = (String) (output.elementAt(i));
            File file = new File(s);
            long size = file.length();
            total_data_length += size;
        }

        // Integer division by 1,000,000 gives whole decimal megabytes, truncated. Example:
        // 2,500,000 bytes prints "2mb".
        System.out.println("\nImages found: '" + output.size() + "', " + (total_data_length / 1000000) + "mb, " + "'\n");

        return output;
    }

    /**
     * Copies the vector in order into a String array. Each element must be a String or the cast
     * throws ClassCastException.
     */
    private static String[] vectorToStringArray(Vector input) {
        String[] result = new String[input.size()];
        for (int i = 0; i < input.size(); ++i) {
            result[i] = (String) (input.elementAt(i));
        }
        return result;
    }

    /**
     * Sorts the vector in place by file length and returns the same vector. The comparator returns
     * first minus second, so smaller files come first. Example: 10,000 and 3,000 bytes compare as
     * 7,000, which is positive, so the 3,000-byte file is placed first.
     */
    private static Vector sortDescending(Vector input) {
        Collections.sort(input, new Comparator() {
            public int compare(Object first, Object second) {
                String firstName = (String) first;
                String secondName = (String) second;
                File firstFile = new File(firstName);
                File secondFile = new File(secondName);
                // Lengths are read from the file system on every comparison rather than cached, so
                // sorting n paths touches the disk on the order of n log n times.
                long firstLength = firstFile.length();
                long secondLength = secondFile.length();
                return (int) (firstLength - secondLength);
            }
        });
        return input;
    }

    /**
     * Same in-place sort with the subtraction reversed (second minus first), so larger files come
     * first.
     */
    private static Vector sortAscending(Vector input) {
        Collections.sort(input, new Comparator() {
            public int compare(Object first, Object second) {
                String firstName = (String) first;
                String secondName = (String) second;
                File firstFile = new File(firstName);
                File secondFile = new File(secondName);
                long firstLength = firstFile.length();
                long secondLength = secondFile.length();
                return (int) (secondLength - firstLength);
            }
        });
        return input;
    }

    /**
     * Fixed lists of relative paths with backslash separators, resolved against the working
     * directory. Each array is a different selection from the same image folders.
     */
    private static String[] test_images_internal_short = {
        "..\\..\\..\\project\\images\\internal\\0.jpg",
        "..\\..\\..\\project\\images\\internal\\1.jpg",
        "..\\..\\..\\project\\images\\internal\\nextpage.gif",
        "..\\..\\..\\project\\images\\internal\\prevpage.gif",};

    private static String[] test_images_internal = {
        "..\\..\\..\\project\\images\\internal\\0.jpg",
        "..\\..\\..\\project\\images\\internal\\1.jpg",
        "..\\..\\..\\project\\images\\internal\\nextpage.gif",
        "..\\..\\..\\project\\images\\internal\\prevpage.gif",
        "..\\..\\..\\project\\images\\internal\\slogo.gif",
        "..\\..\\..\\project\\images\\internal\\spiral.gif",
        "..\\..\\..\\project\\images\\internal\\splash.bmp",
        "..\\..\\..\\project\\images\\internal\\splash.jpg",
        "..\\..\\..\\project\\images\\internal\\splashr.bmp",
        "..\\..\\..\\project\\images\\internal\\splashsmall.bmp",
        "..\\..\\..\\project\\images\\internal\\splashsmall.jpg",
        "..\\..\\..\\project\\images\\internal\\T1L.jpg",
        "..\\..\\..\\project\\images\\internal\\T1LTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T1P.jpg",
        "..\\..\\..\\project\\images\\internal\\T1PTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T2L.jpg",
        "..\\..\\..\\project\\images\\internal\\T2LTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T2P.jpg",
        "..\\..\\..\\project\\images\\internal\\T2PTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T3L.jpg",
        "..\\..\\..\\project\\images\\internal\\T3LTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T3P.jpg",
        "..\\..\\..\\project\\images\\internal\\T3PTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T4L.jpg",
        "..\\..\\..\\project\\images\\internal\\T4LTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T4P.jpg",
        "..\\..\\..\\project\\images\\internal\\T4PTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T5L.jpg",
        "..\\..\\..\\project\\images\\internal\\T5LTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T5P.jpg",
        "..\\..\\..\\project\\images\\internal\\T5PTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T6L.jpg",
        "..\\..\\..\\project\\images\\internal\\T6LTN.jpg",
        "..\\..\\..\\project\\images\\internal\\T6P.jpg",
        "..\\..\\..\\project\\images\\internal\\T6PTN.jpg",
        "..\\..\\..\\project\\images\\internal\\vspiral.gif",};

    private static String[] test_images_thumbnails = {
        "..\\..\\..\\project\\images\\thumbnails\\320_Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_charlemagne-pepin.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Charlemagne.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Mira with Tomas around Jerusalem.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Nymphes_et_satyre.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Petites_maraudeuses.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Pieta_1876.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_The_Women_of_Amphissa.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320__0.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320__T1L.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\charlemagne-pepin.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Charlemagne.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Mira with Tomas around Jerusalem.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Petites_maraudeuses.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Pieta_1876.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\The_Women_of_Amphissa.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\_0.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\_T1L.jpg",};

    /**
     * The union of the thumbnails, sample images and very large images selections.
     */
    private static String[] test_images_longest = {
        "..\\..\\..\\project\\images\\thumbnails\\320_Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_charlemagne-pepin.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Charlemagne.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Mira with Tomas around Jerusalem.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Nymphes_et_satyre.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Petites_maraudeuses.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_Pieta_1876.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320_The_Women_of_Amphissa.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320__0.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\320__T1L.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\charlemagne-pepin.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Charlemagne.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Mira with Tomas around Jerusalem.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Petites_maraudeuses.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\Pieta_1876.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\The_Women_of_Amphissa.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\_0.jpg",
        "..\\..\\..\\project\\images\\thumbnails\\_T1L.jpg",
        "..\\..\\..\\project\\images\\sample images\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\project\\images\\sample images\\charlemagne-pepin.gif",
        "..\\..\\..\\project\\images\\sample images\\charlemagne.gif",
        "..\\..\\..\\project\\images\\sample images\\Charlemagne.jpg",
        "..\\..\\..\\project\\images\\sample images\\Mira with Tomas around Jerusalem.jpg",
        "..\\..\\..\\project\\images\\sample images\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\project\\images\\sample images\\Petites_maraudeuses.jpg",
        "..\\..\\..\\project\\images\\sample images\\Pieta_1876.jpg",
        "..\\..\\..\\project\\images\\sample images\\The_Women_of_Amphissa.jpg",
        "..\\..\\..\\project\\images\\very large images\\bride with flowergirls  02.jpg",
        "..\\..\\..\\project\\images\\very large images\\bride in window.jpg",
        "..\\..\\..\\project\\images\\very large images\\bridesmaid.jpg",
        "..\\..\\..\\project\\images\\very large images\\cake.jpg",
        "..\\..\\..\\project\\images\\very large images\\couple two.jpg",
        "..\\..\\..\\project\\images\\very large images\\Dress 02.jpg",
        "..\\..\\..\\project\\images\\very large images\\hands 02.jpg",
        "..\\..\\..\\project\\images\\very large images\\mum and bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\SHOES.jpg",
        "..\\..\\..\\project\\images\\very large images\\windy bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\jolene as  bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\Mira with Tomas around Jerusalem.jpg",};

    private static String[] test_images_very_short = {
        "..\\..\\..\\project\\images\\sample images\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\project\\images\\sample images\\Charlemagne.jpg",
        "..\\..\\..\\project\\images\\sample images\\Mira with Tomas around Jerusalem.jpg",
        "..\\..\\..\\project\\images\\sample images\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\project\\images\\sample images\\Petites_maraudeuses.jpg",
        "..\\..\\..\\project\\images\\sample images\\Pieta_1876.jpg",
        "..\\..\\..\\project\\images\\sample images\\The_Women_of_Amphissa.jpg",};

    private static String[] test_images_very_very_long = {
        "..\\..\\..\\project\\images\\very large images\\bride with flowergirls  02.jpg",
        "..\\..\\..\\project\\images\\very large images\\bride in window.jpg",
        "..\\..\\..\\project\\images\\very large images\\bridesmaid.jpg",
        "..\\..\\..\\project\\images\\very large images\\cake.jpg",
        "..\\..\\..\\project\\images\\very large images\\couple two.jpg",
        "..\\..\\..\\project\\images\\very large images\\Dress 02.jpg",
        "..\\..\\..\\project\\images\\very large images\\hands 02.jpg",
        "..\\..\\..\\project\\images\\very large images\\mum and bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\SHOES.jpg",
        "..\\..\\..\\project\\images\\very large images\\windy bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\jolene as  bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\Mira with Tomas around Jerusalem.jpg",};

    private static String[] test_images_very_long = {
        "..\\..\\..\\project\\images\\very large images\\bride with flowergirls  02.jpg",
        "..\\..\\..\\project\\images\\very large images\\bride in window.jpg",
        "..\\..\\..\\project\\images\\very large images\\bridesmaid.jpg",};

    private static String[] test_images_long = {
        "..\\..\\..\\project\\images\\very large images\\jolene as  bride.jpg",};

    private static String[] test_images_short = {
        "..\\..\\..\\project\\images\\sample images\\Pieta_1876.jpg",};

    ;
    

    /**
     * Builds the output file for one adapter, image and size, and prints both paths. Example:
     * source "...\\b.jpg", size 320x320 and an adapter named X give "b.jpg.320x320.X.jpg" in
     * dst_dir. A null size gives "b.jpg.null.X.jpg".
     */
    private File getThumbnailFile(ImagingAdapter2 adapter, String src_image, File dst_dir, Dimension d) {
        String d_d = d == null ? "null" : "" + d.width + "x" + d.height;
        File result = new File(dst_dir,
                new File(src_image).getName() + "." + d_d + "." + adapter.getName() + ".jpg");
        System.out.println("dst_dir: " + dst_dir);
        System.out.println("result: " + result.getPath());
        return result;
    }

    /**
     * Produces every requested thumbnail size of one image with one adapter call. Files the
     * adapter does not accept are skipped without output.
     */
    private void testAdapterThumbnail(ImagingAdapter2 adapter, String src_image, File dst_dir, Dimension dimensions[]) {

        if (adapter.acceptFileType(new File(src_image)) == false) {
            return;
        }

        // Kept parallel to dimensions: entry i is the output file for dimensions[i], and it uses
        // the same naming pattern as getThumbnailFile.
        File[] dst_filenames = new File[dimensions.length];

        for (int i = 0; i < dimensions.length; ++i) {
            Dimension d = dimensions[i];
            String d_d = d == null ? "null" : "" + d.width + "x" + d.height;
            dst_filenames[i] = new File(dst_dir,
                    new File(src_image).getName() + "." + d_d + "." + adapter.getName() + ".jpg");
            // Creates the output folder ahead of the adapter call, so the adapter only has to open
            // files.
            dst_filenames[i].getParentFile().mkdirs();
        }

        try {
            // One call produces all sizes. Any exception is printed and ends work on this image
            // only; the caller moves on to the next one.
            adapter.createJPEGThumbnail(new File(src_image), dst_filenames, dimensions);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getLocalizedMessage());
            e.printStackTrace(System.err);
            return;
        }
    }

    /**
     * Times each adapter over all images and prints a dot per image. count grows by
     * dimensions.length per image, including images the adapter rejected, so the average divides
     * by all attempted outputs.
     */
    private void testAdapterThumbnail(ImagingAdapter2 adapters[], String[] src_images, File dst_dir, Dimension dimensions[]) {
        for (int i = 0; i < adapters.length; ++i) {
            long start = System.currentTimeMillis();
            ImagingAdapter2 adapter = adapters[i];
            int count = 0;
            for (int j = 0; j < src_images.length; ++j) {
                testAdapterThumbnail(adapter, src_images[j], dst_dir, dimensions);
                count += dimensions.length;
                System.out.print(".");
            }
            // The collection runs before the end time is taken, so its cost is included in this
            // adapter's total.
            System.gc();

            System.out.println("");
            long end = System.currentTimeMillis();
            long time = end - start;

            // Example: 12,000 ms over 40 outputs prints "00.12.00 total, 00.00.30 avg".
            System.out.println(adapter.getName() + ": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");

        }
    }

    ;
    

    /**
     * Callback for one unit of work: one adapter, one source path, one target size. It is an
     * inner, non-static class, so each instance belongs to a TestApp2. The anonymous subclasses in
     * the test methods capture local variables such as verify and images.
     */
    public abstract class ImagingTest {
        public abstract void doTest(ImagingAdapter2 adapter, String source, File dst_dir, Dimension d);
    }

    /**
     * Calls test once for every adapter, image and dimension, with adapters in the outer loop and
     * dimensions innermost. A null dimensions array means one call per image with a null size,
     * which is different from an empty array, which makes no calls at all.
     */
    private void runTest(ImagingAdapter2[] adapters, String[] src_images, File dst_dir, Dimension dimensions[], ImagingTest test) {
        for (int i = 0; i < adapters.length; ++i) {
            ImagingAdapter2 adapter = adapters[i];
            for (int j = 0; j < src_images.length; ++j) {
                if (dimensions != null) {
                    for (int k = 0; k < dimensions.length; ++k) {
                        test.doTest(adapter, src_images[j], dst_dir, dimensions[k]);
                    }
                } else {
                    test.doTest(adapter, src_images[j], dst_dir, null);
                }
            }
        }
    }

    /**
     * Wraps a single adapter in a one-element array and runs the same loops.
     */
    private void runTest(ImagingAdapter2 adapter, String[] src_images, File dst_dir, Dimension dimensions[], ImagingTest test) {
        ImagingAdapter2 adapters[] = {adapter};
        runTest(adapters, src_images, dst_dir, dimensions, test);
    }

    /**
     * Times decoding plus JPEG re-encoding for each adapter. Each decoded image is written next to
     * the others in dstDir, under the name built by getThumbnailFile.
     */
    private void testAdapterThumbnail2(ImagingAdapter2 adapters[], String[] src_images, Dimension dimensions[], File dstDir) {
        File dst_dir = dstDir;
        // With verify false, the images vector stays empty here. It only matters in the display
        // variant.
        boolean verify = false;
        for (int i = 0; i < adapters.length; ++i) {
            long start = System.currentTimeMillis();
            ImagingAdapter2 adapter = adapters[i];
            Vector images = new Vector();
            int count = 0;

            ImagingTest test = new ImagingTest() {
                // Decodes the source at size d, encodes it to JPEG bytes at
                // Environment.fWebJpegLevel, then writes the bytes. A failure at any step is
                // printed and affects only this image and size.
                public void doTest(ImagingAdapter2 ia, String source, File target_dir, Dimension d) {
                    try {
                        BufferedImage im = ia.getBufferedImage(new File(source), d);
                        System.out.println("" + im.getWidth(null) + "x" + im.getHeight(null));
                        if (im != null) {
                            if (verify) {
                                images.add(im);
                            }
                        }
                        im.flush();

                        System.out.println("Environment.fWebJpegLevel: " + Environment.fWebJpegLevel);

                        // Encoding in memory before opening the file means an encoder failure
                        // leaves no partial output file behind.
                        byte[] bytes = Imaging.writeImageToJPEGByteArray(im, Environment.fWebJpegLevel);

                        // thumbnails go to the directory given to testAdapterThumbnail2, not the per-test one
                        File dst = getThumbnailFile(ia, source, dst_dir, d);
                        System.out.println("dst: " + dst.getPath());
                        Misc.writeBytesToFile(bytes, dst);

                        im = null;
                    } catch (Exception e) {
                        System.err.println("Exception: " + e.getLocalizedMessage());
                        e.printStackTrace(System.err);
                    }
                }
            }
            ;

            TestApp2 app = this;
            ImagingAdapter2 adapter2 = adapter;
            String[] src_images2 = src_images;
            File dst_dir2 = null;
            Dimension[] dimensions2 = dimensions;
            ImagingTest test2 = test;
            ImagingAdapter2 adapters2[] = {adapter};

            runTest(adapters2, src_images, null, dimensions, test);

            // A null dimensions array counts as one size, matching runTest's null branch. Example:
            // 5 images with null dimensions give count 5; with 3 sizes they give 15.
            int dimensions_count = dimensions != null ? dimensions.length : 1;

            count = src_images.length * dimensions_count;

            System.gc();

            System.out.println("");
            long end = System.currentTimeMillis();
            long time = end - start;

            System.out.println(adapter.getName() + ": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");

        }
    }

    ;
    

    /**
     * Decodes every image and size with each adapter, keeps the results, and opens one window per
     * adapter that shows them stacked in an ImagePane.
     */
    private void testAdapterDisplay(ImagingAdapter2 adapters[], String[] src_images, Dimension dimensions[]) {
        boolean verify = true;
        for (int i = 0; i < adapters.length; ++i) {
            long start = System.currentTimeMillis();
            ImagingAdapter2 adapter = adapters[i];
            Vector images = new Vector();
            int count = 0;

            ImagingTest test = new ImagingTest() {
                public void doTest(ImagingAdapter2 ia, String source, File dst_dir, Dimension d) {
                    try {
                        // verify is true in this method, so every decoded image is kept in images
                        // for display after the timed loop.
                        Image im = ia.getBufferedImage(new File(source), d);
                        System.out.println("" + im.getWidth(null) + "x" + im.getHeight(null));
                        if (im != null) {
                            if (verify) {
                                images.add(im);
                            }
                        }
                        im.flush();
                        im = null;
                        System.out.println("a");
                        // A collection after each image, inside the timed section, so memory freed
                        // by one decode is reclaimed before the next.
                        System.gc();
                        System.out.println("b");
                    } catch (Exception e) {
                        System.err.println("Exception: " + e.getLocalizedMessage());
                        e.printStackTrace(System.err);
                    }
                }
            }
            ;

            TestApp2 app = this;
            ImagingAdapter2 adapter2 = adapter;
            String[] src_images2 = src_images;
            File dst_dir = null;
            Dimension[] dimensions2 = dimensions;
            ImagingTest test2 = test;
            ImagingAdapter2 adapters2[] = {adapter};

            runTest(adapters2, src_images, dst_dir, dimensions, test);

            int dimensions_count = dimensions != null ? dimensions.length : 1;

            count = src_images.length * dimensions_count;

            // A window is opened only if at least one image decoded.
            if (images.size() > 0) {
                Image image_vector[] = new Image[images.size()];
                for (int j = 0; j < image_vector.length; ++j) {
                    image_vector[j] = (Image) (images.elementAt(j));
                }
                ImagePane imagePane = new ImagePane(this, image_vector);
                JScrollPane scrollPane = new JScrollPane(imagePane);

                JFrame frame = new JFrame(adapter.getName());
                Container contents = frame.getContentPane();
                contents.setLayout(new BorderLayout());

                contents.add("Center", scrollPane);

                // Reads the size the ImagePane constructor set with setSize, which is available
                // before the frame is laid out.
                Dimension d = imagePane.getSize();

                // pack runs first so that the setSize call below takes effect. The frame gets 40
                // px of room beyond the pane, capped at 1000x600. Example: a 340x190 pane gives
                // 380x230; a 2000x3000 pane gives 1000x600 and scrolls.
                frame.pack();

                int fw = d.width + 40;
                int fh = d.height + 40;

                if (fw > 1000) {
                    fw = 1000;
                }
                if (fh > 600) {
                    fh = 600;
                }

                frame.setSize(fw, fh);
                frame.show();
            }

            System.gc();

            System.out.println("");
            long end = System.currentTimeMillis();
            long time = end - start;

            System.out.println(adapter.getName() + ": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");

        }

    }

    ;
    

    /**
     * Times the size query alone with each adapter. The size argument is ignored, so each image is
     * queried once per dimensions entry. Only null results and exception messages are printed,
     * without stack traces.
     */
    private void testAdapterGetImageSize(ImagingAdapter2 adapters[], String[] src_images, Dimension dimensions[]) {
        for (int i = 0; i < adapters.length; ++i) {
            ImagingTest test = new ImagingTest() {
                public void doTest(ImagingAdapter2 ia, String source, File dst_dir, Dimension d) {
                    try {
                        Dimension d2 = ia.getImageSize(source);
                        if (d2 == null) {
                            System.out.println("null");
                        }
                    } catch (Exception e) {
                        System.err.println("Exception: " + e.getLocalizedMessage());
                    }
                }
            };

            long start = System.currentTimeMillis();
            ImagingAdapter2 adapter = adapters[i];
            int count = 0;
            TestApp2 app = this;
            ImagingAdapter2 adapter2 = adapter;
            String[] src_images2 = src_images;
            File dst_dir = null;
            Dimension[] dimensions2 = dimensions;
            ImagingTest test2 = test;
            ImagingAdapter2 adapters2[] = {adapter};

            runTest(adapters2, src_images, dst_dir, dimensions, test);

            // dimensions must be non-null here, because its length is read directly. This matches
            // the number of calls runTest makes when the array is non-null.
            count = src_images.length * dimensions.length;

            System.gc();

            System.out.println("");
            long end = System.currentTimeMillis();
            long time = end - start;

            System.out.println(adapter.getName() + ": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");

        }
    }

    ;

    /**
     * Every exception is printed and then dropped, so the caller cannot tell whether the file was
     * written.
     */
    private final void writeByteArrayToFile(File f, byte[] array) {
        try {
            // The path is printed before the open, so a failure message follows the name of the
            // file it concerns.
            System.out.println(f.getPath());

            FileOutputStream fos = new FileOutputStream(f);

            // Closing the buffered stream at the end of the block flushes it and also closes fos,
            // which it wraps.
            try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                bos.write(array, 0, array.length);
            }
        } catch (Exception e) {
            System.err.println("Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same timing loop as the adapter tests, but through the static Imaging helpers. Each
     * thumbnail is made as an in-memory JPEG and then saved. One failed image and size is logged
     * and the rest continue.
     */
    private void testImagingByteArray(String[] src_images, File dst_dir, Dimension dimensions[]) {
        long start = System.currentTimeMillis();

        for (int i = 0; i < src_images.length; ++i) {
            String source = src_images[i];
            for (int j = 0; j < dimensions.length; ++j) {
                Dimension d = dimensions[j];
                try {
                    byte[] result = Imaging.createThumbnailAsJPEGByteArray(new File(source), d);

                    System.out.println("'" + source + "': " + result.length);

                    String d_d = d == null ? "null" : "" + d.width + "x" + d.height;
                    // Underscores separate the parts here. Example: "b.jpg", 320x320 and
                    // description D give "b.jpg_320x320_D.jpg".
                    String name = new File(source).getName() + "_" + d_d + "_" + Imaging.getDescription() + ".jpg";
                    writeByteArrayToFile(new File(dst_dir, name), result);
                } catch (Exception e) {
                    System.err.println("testImagingByteArray Exception: " + e.getLocalizedMessage());
                    Debug.DebugStr("", e);
                }
            }
        }

        int count = src_images.length * dimensions.length;

        System.gc();

        System.out.println(Imaging.getDescription());
        long end = System.currentTimeMillis();
        long time = end - start;

        System.out.println(": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");
    }

    /**
     * Asks Imaging for all sizes of one image in a single call, with output paths kept parallel to
     * dimensions as in testAdapterThumbnail.
     */
    private void testImagingThumbnail(String[] src_images, File dst_dir, Dimension dimensions[]) {
        long start = System.currentTimeMillis();

        for (int i = 0; i < src_images.length; ++i) {
            String source = src_images[i];
            File[] dsts = new File[dimensions.length];
            for (int j = 0; j < dimensions.length; ++j) {
                Dimension d = dimensions[j];
                String d_d = d == null ? "null" : "" + d.width + "x" + d.height;
                // The path is joined with a literal backslash rather than through the File(parent,
                // child) constructor. Example: dst_dir "out", "b.jpg", 120x120 and description D
                // give "out\\b.jpg.120x120.D.jpg".
                String output = dst_dir.getPath() + "\\" + new File(source).getName() + "." + d_d + "." + Imaging.getDescription() + ".jpg";
                dsts[j] = new File(output);
            }
            try {
                // A failure skips every size of this image, because all sizes come from one call.
                Imaging.createJPEGThumbnail(new File(source), dsts, dimensions);
            } catch (Exception e) {
                System.err.println("Exception: " + e.getLocalizedMessage());
            }
        }

        int count = src_images.length * dimensions.length;

        System.gc();

        System.out.println(Imaging.getDescription());
        long end = System.currentTimeMillis();
        long time = end - start;

        System.out.println(": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");
    }

    ;
    

    /**
     * Decodes every image and size through Imaging and adds the decoded image plus copies rotated
     * by 90, 180 and 270 degrees. The window therefore shows four images for each image and size
     * pair.
     */
    private void testImagingDisplay(String[] src_images, Dimension dimensions[]) {
        long start = System.currentTimeMillis();

        Vector images = new Vector();
        boolean verify = true;

        for (int i = 0; i < src_images.length; ++i) {
            String source = src_images[i];
            for (int j = 0; j < dimensions.length; ++j) {
                Dimension d = dimensions[j];
                try {
                    BufferedImage im = Imaging.getBufferedImage(new File(source), d);
                    System.out.println("" + im.getWidth(null) + "x" + im.getHeight(null));
                    if (im != null) {
                        images.add(im);
                    }
                    // All three rotations are made from im before the flush below, and they are
                    // kept alongside it in images.
                    BufferedImage im2 = ImageTransforms.RotateImage(im, 90);
                    BufferedImage im3 = ImageTransforms.RotateImage(im, 180);
                    BufferedImage im4 = ImageTransforms.RotateImage(im, 270);

                    images.add(im2);
                    images.add(im3);
                    images.add(im4);

                    if (im == null) {
                        System.out.println("null");
                    }
                    im.flush();
                    im = null;
                    // A collection after each image, inside the timed section.
                    System.gc();
                } catch (Exception e) {
                    System.err.println("Exception: " + e.getLocalizedMessage());
                    Debug.DebugStr("", e);
                }
            }
        }

        int count = src_images.length * dimensions.length;

        System.gc();

        System.out.println(Imaging.getDescription());
        long end = System.currentTimeMillis();
        long time = end - start;

        System.out.println(": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");

        if (images.size() > 0) {
            Image image_vector[] = new Image[images.size()];
            for (int j = 0; j < image_vector.length; ++j) {
                image_vector[j] = (Image) (images.elementAt(j));
            }
            ImagePane imagePane = new ImagePane(this, image_vector);
            JScrollPane scrollPane = new JScrollPane(imagePane);

            JFrame frame = new JFrame("Imaging");
            Container contents = frame.getContentPane();
            contents.setLayout(new BorderLayout());

            contents.add("Center", scrollPane);

            Dimension d = imagePane.getSize();

            // This window allows 20 px extra width and 40 px extra height, capped at 800x600. pack
            // runs after these values are computed but before setSize, so the capped size is the
            // one that sticks.
            int fw = d.width + 20;
            int fh = d.height + 40;

            if (fw > 800) {
                fw = 800;
            }
            if (fh > 600) {
                fh = 600;
            }

            frame.pack();

            frame.setSize(fw, fh);
            frame.show();
        }

        System.gc();

        System.out.println("");
    }

    ;
    

    /**
     * Times Imaging.getImageSize over each path once. Only null results and exception messages are
     * printed.
     */
    private void testImagingGetSize(String[] src_images) {
        long start = System.currentTimeMillis();

        for (int i = 0; i < src_images.length; ++i) {
            String source = src_images[i];
            try {
                Dimension d2 = Imaging.getImageSize(source);
                if (d2 == null) {
                    System.out.println("null");
                }
            } catch (Exception e) {
                System.err.println("Exception: " + e.getLocalizedMessage());
            }
        }

        int count = src_images.length;

        System.gc();

        System.out.println(Imaging.getDescription());
        long end = System.currentTimeMillis();
        long time = end - start;

        System.out.println(": " + toTimeString(time) + " total, " + toTimeString(time / count) + " avg");
    }

    ;

    /**
     * Main benchmark. It crawls a fixed folder for images and keeps the 33 smallest by file
     * length. Each adapter then decodes every one of them and the result is re-encoded as a JPEG
     * in a fixed output folder. Each adapter's SegmentedTiming result is printed when it finishes
     * its images.
     */
    private void testAdapters(ImagingAdapter2[] adapters) {
        System.out.println("testAdapters");
        Dimension d2 = new Dimension(1000, 1000);
        Dimension d3 = new Dimension(1000, 1000);
        Dimension d4 = new Dimension(320, 320);
        Dimension d5 = new Dimension(120, 120);
        Dimension d6 = new Dimension(320, 320);
        Dimension d7 = new Dimension(120, 120);
        Dimension d8 = new Dimension(115, 115);
        Dimension d9 = new Dimension(1600, 1200);
        Dimension d10 = new Dimension(900, 600);
        Dimension d11 = new Dimension(320, 320);
        Dimension d12 = new Dimension(120, 120);

        // The loop below runs with this single null entry, so each image is decoded once per
        // adapter with a null size argument.
        Dimension[] dimensions_null = {null};
        Dimension[] dimensions = dimensions_null;

        // Entries are dotted and lowercase to match the form crawlDirectory compares. ".jpg"
        // appears twice, which has no effect on the contains check.
        String[] exts = {".jpg",".bmp",".jpg",".jpeg",".gif",".psd",".tif",".tiff",};
        final File rootFolder = new File("F:\\project\\images\\best3");

        Vector found = crawlDirectory(rootFolder, Arrays.asList(exts));

        // sortDescending orders smallest file first, so the subset below takes the 33 smallest
        // images.
        sortDescending(found);

        String[] all_safe_images = vectorToStringArray(found);

        // only the first 33 images found are tested
        int subset = Math.min(33, all_safe_images.length);
        String[] some_safe_images = new String[subset];
        
        // Copies only the first subset entries. If fewer than 33 images were found, all of them
        // are used.
        System.arraycopy(all_safe_images, 0, some_safe_images, 0, subset);
        
        String[] test_images = some_safe_images;

        System.out.println(String.valueOf(test_images.length));

        File dst_dir = new File("\\project\\test_output");
        // mkdirs creates the output folder if it is absent; its result is not checked, and a
        // failure shows up later as write exceptions.
        dst_dir.mkdirs();


        for (int j = 0; j < adapters.length; ++j) {
            // A fresh SegmentedTiming per adapter, so each printed result covers only that
            // adapter's images.
            SegmentedTiming fSegmentedTiming = new SegmentedTiming();

            ImagingAdapter2 fImagingAdapter2 = adapters[j];

            for (int i = 0; i < test_images.length; ++i) {
                File src = new File(test_images[i]);

                for (int k = 0; k < dimensions.length; ++k) {


                    Dimension d = dimensions[k];

                    try {
                        BufferedImage image = fImagingAdapter2.getBufferedImage(src, d);

                        // A null decode is reported with the file name and skipped, and no file is
                        // written.
                        if (image == null) {
                            System.out.println("image==null" + " " + src.getName());
                            continue;
                        }

                        // The loop index i in front of the name keeps outputs apart when two
                        // crawled folders hold files with the same name. Example: i = 4, adapter X
                        // and "cake.jpg" give "4_X_cake.jpg.jpg".
                        File dst = new File(dst_dir, "" + i + "_" + fImagingAdapter2.getName() + "_" + src.getName() + ".jpg");

                        Imaging.writeImageToJPEG(image, dst);
                    } catch (Exception e) {
                        System.out.println("Exception: " + e.getLocalizedMessage());
                        Debug.DebugStr("", e);
                    } catch (Error e) {
                        System.out.println("Error: " + e.getLocalizedMessage());
                        Debug.DebugStr("", e);
                    }
                }
            }
            System.out.println("fImagingAdapter2.getName() " + fImagingAdapter2.getName());
            fSegmentedTiming.printResult();
        }
    }

    ;


    /**
     * Runs the adapter tests in array order. Any exception, including one from building an
     * adapter, is printed and swallowed so the total time is still printed.
     */
    public TestApp2() {
        long start = System.currentTimeMillis();
        try {
            // Adapters are built inside the try, so a failure in any factory method skips
            // testAdapters entirely, and the run ends with only the total time.
            ImagingAdapter2 adapters[] =
                new ImagingAdapter2[]
            {
                ImagingAdapter2Vic.factoryMethod(),
                ImagingAdapter2ImageIO.factoryMethod(),
                new ImagingAdapter2QT(),
            } 
            ;
            
            testAdapters(adapters);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getLocalizedMessage());
            e.printStackTrace(System.err);
        }

        System.out.println("");
        long end = System.currentTimeMillis();
        long time = end - start;

        System.out.println("Total test time: " + toTimeString(time));
    }

    /**
     * Formats milliseconds as minutes.seconds.hundredths, each part zero-padded to two digits.
     * Example: 83,456 ms gives min 1, leaving 23,456; sec 23, leaving 456; hs 45; result
     * "01.23.45". The remaining single milliseconds are dropped.
     */
    public String toTimeString(long time) {
        int l = (int) time;
        int min = l / 60000;
        l -= min * 60000;
        int sec = l / 1000;
        l -= sec * 1000;
        int hs = l / 10;
        l -= hs * 10;
        return (min < 10 ? "0" : "") + min + "." + (sec < 10 ? "0" : "") + sec + "." + (hs < 10 ? "0" : "") + hs;
    }
}
