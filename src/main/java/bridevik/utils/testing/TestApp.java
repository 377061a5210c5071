/*
 * Benchmarks a set of imaging adapters by running each one over a list of source image paths and
 * timing it. The constructor builds two adapters and hands them to testAdapters, which gathers
 * .jpg/.jpeg files breadth-first from a directory tree and feeds them to the thumbnail test. That
 * test writes one JPEG per image and target size into an output directory, then reports total and
 * average time per adapter through toTimeString. The display and image-size tests instead plug an
 * ImagingTest callback into runTest, which loops over adapters, then images, then dimensions; the
 * display test collects the returned images into an ImagePane shown in a scrolling frame. main
 * logs the working directory, runs the constructor, then waits for two console reads around a
 * garbage collection before exiting.
 */
package bridevik.utils.testing;

import bridevik.utils.Debug;
import bridevik.utils.imaging.adapter2.ImagingAdapter2;
import bridevik.utils.imaging.adapter2.ImagingAdapter2QT;
import bridevik.utils.imaging.adapter2.ImagingAdapter2Vic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Class that tests the general utility of the imaging adapter concept
 */
public class TestApp {

    // Base class used to run a single test
    public abstract class ImagingTest {
        /**
         * Called by runTest once per adapter, image and dimension; dimension is null when runTest
         * was given a null array, and dst_dir is null in the display and image-size tests, so
         * implementations must tolerate both.
         */
        public abstract void doTest(  ImagingAdapter2 adapter,
                                      String source_filename,
                                      File dst_dir,
                                      Dimension dimension  );
    }

    /**
     * Displays a bunch of images
     */
    public class ImagePane extends JPanel {


        /**
         * Drawn top to bottom in array order, separated and framed by a 20 px border.
         */
        private final Image[] images;
        private final int border;

        /**
         * The size is fixed here from the images' current sizes, and
         * getWidth(null)/getHeight(null) return -1 for an AWT image whose size is not yet known,
         * so images should be fully loaded before construction. Example with a 100x50 and a 200x80
         * image: width = max(40, 140, 240) = 240, height = 20 + (50+20) + (80+20) = 190.
         */
        public ImagePane( Image[] images ) {
            this.border = 20;
            this.images = images;

            // Calculate the required dimension of the pane.
            int height  = this.border * 1;
            int width   = this.border * 2;

            for (int i = 0; i<images.length; i++)  {
                Image image = images[i];
                int w = image.getWidth(null)  + this.border * 2;
                int h = image.getHeight(null) + this.border * 1;
                if (w > width)
                    width = w;
                height += h;
            }

            Dimension d = new Dimension( width, height );

            // setSize is needed as well as the size hints because testAdapterDisplay reads
            // getSize() right after construction, before any layout; equal minimum, preferred and
            // maximum sizes keep the pane at this size inside the JScrollPane so it scrolls
            // instead of shrinking.
            setSize( width, height );
            setMinimumSize( d );
            setPreferredSize( d );
            setMaximumSize( d );
        }

        /**
         * Clears the whole pane to white, then stacks images vertically, centring each
         * horizontally but never placing it closer than one border to the left edge.
         */
        public void paint( Graphics g ) {

            Dimension d = getSize();

            g.setColor( Color.white );
            g.fillRect( 0, 0, d.width, d.height );

            int y = this.border;
            for (int i = 0; i<this.images.length; i++)   {
                Image image = this.images[i];
                int w = image.getWidth(null);
                int h = image.getHeight(null);

                // Example in a 240 px pane: a 200 px image gives x = 120 - 100 = 20; a 100 px
                // image gives x = 120 - 50 = 70; an image wider than the pane gives a negative x,
                // clamped to 20.
                int x = (d.width / 2) - (w / 2);
                if (x < this.border)
                    x = this.border;

                g.drawImage( image, x, y, null );

                // Advancing by image height plus one border matches the constructor's height sum,
                // so the last image ends one border above the bottom.
                y += this.border + h;
            }
        }
    }

    /**
     * Returns true if the file extension indicates that this
     * is a JPEG image file.
     */
    private static boolean isImageFile( String s ) {

        // Lowercasing makes "PHOTO.JPG" match; only the text after the last dot counts, so
        // "a.tar.jpg" gives "jpg", a name with no dot returns false, and a name ending in a dot
        // gives an empty extension and returns false. GIF and BMP files are not matched.
        s = s.toLowerCase();
        int index = s.lastIndexOf('.');
        if (index < 0)
            return false;

        String extension = s.substring(index + 1);
        if (extension.compareTo("jpg") == 0 ||
            extension.compareTo("jpeg") == 0) {
            return true;
        }

        return false;
    }

    /**
     * Finds all jpg files in a directory tree.  Used to build a test set
     * of files from such a tree.
     */
    private static String[] crawlDirectory( File input )  {

        // directories is used as a first-in, first-out queue (taken from index 0, appended at the
        // end), so the tree is walked breadth-first and output lists images in that order.
        Vector output = new Vector();

        Vector directories = new Vector();
        directories.add(input);

        // A missing root is only logged; the walk still runs, and listFiles on it returns null, so
        // the result is an empty array.
        if (!input.exists())
            Debug.DebugStr("!input.exists()");

        while (directories.size() > 0) {

            // Take the current directory off of the queue.
            File dir = (File) directories.elementAt(0);
            directories.removeElementAt(0);

            // List all files in the current directory
            File[] files = dir.listFiles();

            // listFiles returns null for a path that is not a readable directory; such entries are
            // skipped rather than ending the crawl.
            if (files != null) {
                for (int i = 0; i<files.length; i++)  {

                    File file = files[i];
                    if (file.isDirectory())  {
                        // Add the directory reference to the list of
                        // directories that need to be searched.
                        directories.add(file);
                    } else {
                        // Add the file to the output list if its
                        // extension indicates an image file.

                        String name = file.getName();
                        if (isImageFile(name)) {
                            output.add(file.getPath());
                        }
                    }

                }
            }
        }

        // Copies the collected paths into an array and sums each file's length for the report
        // below.
        String[] result = new String[output.size()];
        long total_data_length = 0;
        for (int i = 0; i < output.size(); i++) {
            result[i] = (String) output.elementAt(i);
            File file = new File(result[i]);
            long size = file.length();
            total_data_length += size;
        }

        // Sizes use powers of 1000 with integer division, so 2,500,000 bytes reports as 2500kb and
        // 2mb.
        Debug.DebugStr(
            "\nImages found: '" + result.length + "', " +
            (total_data_length / 1000) + "kb, " +
            (total_data_length / 1000000) + "mb, " +
            "'\n"
        );

        return result;

    }


    /**
     * Paths here use backslash separators and are relative, so they resolve against the process
     * working directory that main logs at startup.
     */
    private static String[] test_images_internal_short = {
        "..\\..\\..\\images\\internal\\0.jpg",
        "..\\..\\..\\images\\internal\\1.jpg",
        "..\\..\\..\\images\\internal\\nextpage.gif",
        "..\\..\\..\\images\\internal\\prevpage.gif",
    };

    private static String[] test_images_internal = {
        "..\\..\\..\\images\\internal\\0.jpg",
        "..\\..\\..\\images\\internal\\1.jpg",
        "..\\..\\..\\images\\internal\\nextpage.gif",
        "..\\..\\..\\images\\internal\\prevpage.gif",
        "..\\..\\..\\images\\internal\\slogo.gif",
        "..\\..\\..\\images\\internal\\spiral.gif",
        "..\\..\\..\\images\\internal\\splash.bmp",
        "..\\..\\..\\images\\internal\\splash.jpg",
        "..\\..\\..\\images\\internal\\splashr.bmp",
        "..\\..\\..\\images\\internal\\splashsmall.bmp",
        "..\\..\\..\\images\\internal\\splashsmall.jpg",
        "..\\..\\..\\images\\internal\\T1L.jpg",
        "..\\..\\..\\images\\internal\\T1LTN.jpg",
        "..\\..\\..\\images\\internal\\T1P.jpg",
        "..\\..\\..\\images\\internal\\T1PTN.jpg",
        "..\\..\\..\\images\\internal\\T2L.jpg",
        "..\\..\\..\\images\\internal\\T2LTN.jpg",
        "..\\..\\..\\images\\internal\\T2P.jpg",
        "..\\..\\..\\images\\internal\\T2PTN.jpg",
        "..\\..\\..\\images\\internal\\T3L.jpg",
        "..\\..\\..\\images\\internal\\T3LTN.jpg",
        "..\\..\\..\\images\\internal\\T3P.jpg",
        "..\\..\\..\\images\\internal\\T3PTN.jpg",
        "..\\..\\..\\images\\internal\\T4L.jpg",
        "..\\..\\..\\images\\internal\\T4LTN.jpg",
        "..\\..\\..\\images\\internal\\T4P.jpg",
        "..\\..\\..\\images\\internal\\T4PTN.jpg",
        "..\\..\\..\\images\\internal\\T5L.jpg",
        "..\\..\\..\\images\\internal\\T5LTN.jpg",
        "..\\..\\..\\images\\internal\\T5P.jpg",
        "..\\..\\..\\images\\internal\\T5PTN.jpg",
        "..\\..\\..\\images\\internal\\T6L.jpg",
        "..\\..\\..\\images\\internal\\T6LTN.jpg",
        "..\\..\\..\\images\\internal\\T6P.jpg",
        "..\\..\\..\\images\\internal\\T6PTN.jpg",
        "..\\..\\..\\images\\internal\\vspiral.gif",
    };

    private static String[] test_images_thumbnails = {
        "..\\..\\..\\images\\thumbnails\\320_Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\images\\thumbnails\\320_charlemagne-pepin.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Charlemagne.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Anna with Ben around Jerusalem.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Nymphes_et_satyre.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Petites_maraudeuses.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Pieta_1876.jpg",
        "..\\..\\..\\images\\thumbnails\\320_The_Women_of_Amphissa.jpg",
        "..\\..\\..\\images\\thumbnails\\320__0.jpg",
        "..\\..\\..\\images\\thumbnails\\320__T1L.jpg",
        "..\\..\\..\\images\\thumbnails\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\images\\thumbnails\\charlemagne-pepin.jpg",
        "..\\..\\..\\images\\thumbnails\\Charlemagne.jpg",
        "..\\..\\..\\images\\thumbnails\\Anna with Ben around Jerusalem.jpg",
        "..\\..\\..\\images\\thumbnails\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\images\\thumbnails\\Petites_maraudeuses.jpg",
        "..\\..\\..\\images\\thumbnails\\Pieta_1876.jpg",
        "..\\..\\..\\images\\thumbnails\\The_Women_of_Amphissa.jpg",
        "..\\..\\..\\images\\thumbnails\\_0.jpg",
        "..\\..\\..\\images\\thumbnails\\_T1L.jpg",
    };

    private static String[] test_images_longest = {
        "..\\..\\..\\images\\thumbnails\\320_Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\images\\thumbnails\\320_charlemagne-pepin.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Charlemagne.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Anna with Ben around Jerusalem.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Nymphes_et_satyre.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Petites_maraudeuses.jpg",
        "..\\..\\..\\images\\thumbnails\\320_Pieta_1876.jpg",
        "..\\..\\..\\images\\thumbnails\\320_The_Women_of_Amphissa.jpg",
        "..\\..\\..\\images\\thumbnails\\320__0.jpg",
        "..\\..\\..\\images\\thumbnails\\320__T1L.jpg",
        "..\\..\\..\\images\\thumbnails\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\images\\thumbnails\\charlemagne-pepin.jpg",
        "..\\..\\..\\images\\thumbnails\\Charlemagne.jpg",
        "..\\..\\..\\images\\thumbnails\\Anna with Ben around Jerusalem.jpg",
        "..\\..\\..\\images\\thumbnails\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\images\\thumbnails\\Petites_maraudeuses.jpg",
        "..\\..\\..\\images\\thumbnails\\Pieta_1876.jpg",
        "..\\..\\..\\images\\thumbnails\\The_Women_of_Amphissa.jpg",
        "..\\..\\..\\images\\thumbnails\\_0.jpg",
        "..\\..\\..\\images\\thumbnails\\_T1L.jpg",
        "..\\..\\..\\images\\sample images\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\images\\sample images\\charlemagne-pepin.gif",
        "..\\..\\..\\images\\sample images\\charlemagne.gif",
        "..\\..\\..\\images\\sample images\\Charlemagne.jpg",
        "..\\..\\..\\images\\sample images\\Anna with Ben around Jerusalem.jpg",
        "..\\..\\..\\images\\sample images\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\images\\sample images\\Petites_maraudeuses.jpg",
        "..\\..\\..\\images\\sample images\\Pieta_1876.jpg",
        "..\\..\\..\\images\\sample images\\The_Women_of_Amphissa.jpg",
        "..\\..\\..\\images\\very large images\\bride with flowergirls  02.jpg",
        "..\\..\\..\\images\\very large images\\bride in window.jpg",
        "..\\..\\..\\images\\very large images\\bridesmaid.jpg",
        "..\\..\\..\\images\\very large images\\cake.jpg",
        "..\\..\\..\\images\\very large images\\couple two.jpg",
        "..\\..\\..\\images\\very large images\\Dress 02.jpg",
        "..\\..\\..\\images\\very large images\\hands 02.jpg",
        "..\\..\\..\\images\\very large images\\mum and bride.jpg",
        "..\\..\\..\\images\\very large images\\SHOES.jpg",
        "..\\..\\..\\images\\very large images\\windy bride.jpg",
        "..\\..\\..\\images\\very large images\\jane as  bride.jpg",
        "..\\..\\..\\images\\very large images\\Anna with Ben around Jerusalem.jpg"
    };

    private static String[] test_images_very_short = {
        "..\\..\\..\\images\\sample images\\Au_bord_du_ruisseau.jpg",
        "..\\..\\..\\images\\sample images\\Charlemagne.jpg",
        "..\\..\\..\\images\\sample images\\Anna with Ben around Jerusalem.jpg",
        "..\\..\\..\\images\\sample images\\Nymphes_et_satyre.jpg",
        "..\\..\\..\\images\\sample images\\Petites_maraudeuses.jpg",
        "..\\..\\..\\images\\sample images\\Pieta_1876.jpg",
        "..\\..\\..\\images\\sample images\\The_Women_of_Amphissa.jpg",
    };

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
        "..\\..\\..\\project\\images\\very large images\\jane as  bride.jpg",
        "..\\..\\..\\project\\images\\very large images\\Anna with Ben around Jerusalem.jpg"
    };

    private static String[] test_images_very_long = {
        "..\\..\\..\\images\\very large images\\bride with flowergirls  02.jpg",
        "..\\..\\..\\images\\very large images\\bride in window.jpg",
        "..\\..\\..\\images\\very large images\\bridesmaid.jpg"
    };

    private static String[] test_images_long = {
        "..\\..\\..\\images\\very large images\\jane as  bride.jpg",
    };

    private static String[] test_images_short = {
        "..\\..\\..\\images\\sample images\\Pieta_1876.jpg",
    };

    private void testAdapterThumbnail(  ImagingAdapter2 adapter,
                                        String src_image,
                                        File dst_dir,
                                        Dimension dimension  ) {

        // Output name is the destination directory, the source file's bare name, the adapter's
        // getName(), the size and ".jpg"; for source "x\cake.jpg" at 320x320 this is
        // "<dst>\cake.jpg.<name>.320x320.jpg", so adapters and sizes never overwrite each other's
        // results for one source.
        String output = dst_dir.getPath() + "\\" + new File(src_image).getName() + "."
            + adapter.getName() + "." + dimension.width + "x"
            + dimension.height + ".jpg" ;

        try {
            adapter.createJPEGThumbnail(new File(src_image), new File(output), dimension);

        } catch( Exception e) {
            // The exception is printed and swallowed so one failing image does not stop the rest
            // of the batch.
            System.err.println("Exception: " + e.getLocalizedMessage());
        }
    }

    private void testAdapterThumbnail( ImagingAdapter2 adapter,
                                       String src_image,
                                       File dst_dir,
                                       Dimension[] dimensions  ) {


        // Builds one destination file per requested size with the same naming scheme;
        // dst_filenames[i] pairs with dimensions[i], and both arrays go to the adapter in a single
        // call so it can produce all sizes from one source read.
        File[] dst_filenames = new File[dimensions.length];

        for (int i = 0; i < dimensions.length; i++) {
            Dimension dimension = dimensions[i];

            dst_filenames[i] = new File (
                dst_dir.getPath() + "\\"
                + new File(src_image).getName() + "."
                + adapter.getName() + "." + dimension.width + "x"
                + dimension.height + ".jpg"
            );
        }

        try {
            adapter.createJPEGThumbnail(new File(src_image), dst_filenames, dimensions);
        } catch( Exception e) {
            System.err.println("Exception: " + e.getLocalizedMessage());
        }
    }

    private void testAdapterThumbnail(  ImagingAdapter2[] adapters,
                                        String[] src_images,
                                        File dst_dir,
                                        Dimension[] dimensions  ) {

        // Each adapter is timed over all images and all sizes; count is images times sizes, so the
        // average is per generated thumbnail, and one dot is printed per source image as progress.
        for (int i = 0; i<adapters.length; i++) {

            long start = System.currentTimeMillis();

            ImagingAdapter2 adapter = adapters[i];
            int count = 0;

            for (int j = 0; j < src_images.length; j++) {

                testAdapterThumbnail(adapter, src_images[j], dst_dir, dimensions);

                count += dimensions.length;
                System.out.print(".");
            }

            // The collection runs before end is read, so its time is included in this adapter's
            // total, and garbage left by one adapter is collected before the next one is timed.
            System.gc();
            Debug.DebugStr("");

            long end = System.currentTimeMillis();
            long time = end - start;

            // Example: 12 images and 2 sizes give count 24; a 48000 ms total gives an average of
            // 2000 ms, printed as "00.02.00".
            Debug.DebugStr(
                adapter.getName() + ": " +
                toTimeString(time) + " total, " +
                toTimeString(time / count) + " avg"
            );

        }
    }

    /**
     * Loops adapters outermost, then images, then sizes; with a null dimensions array each image
     * gets a single doTest call with a null size.
     */
    private void runTest( ImagingAdapter2[] adapters,
                              String[] src_images,
                              File dst_dir,
                              Dimension[] dimensions,
                              ImagingTest test ) {

        for (int i = 0; i<adapters.length; i++) {

            ImagingAdapter2 adapter = adapters[i];

            for (int j = 0; j < src_images.length; j++) {

                if (dimensions != null) {
                    for (int k = 0; k < dimensions.length; k++) {
                        test.doTest(adapter, src_images[j], dst_dir, dimensions[k]);
                    }
                }
                else {
                    test.doTest(adapter, src_images[j], dst_dir, null);
                }

            }
        }
    }

    private void runTest( ImagingAdapter2 adapter1,
                              String[] src_images,
                              File dst_dir,
                              Dimension[] dimensions,
                              ImagingTest test ) {

        // Wraps a single adapter in a one-element array so the per-adapter tests can time each
        // adapter separately through the shared loop.
        ImagingAdapter2[] adapters = { adapter1 };
        runTest(adapters, src_images, dst_dir, dimensions, test);
    }


    private void testAdapterDisplay( ImagingAdapter2[] adapters, String[] src_images, Dimension[] dimensions ) {

        // Captured by the callback below; while true, every non-null image returned by the adapter
        // is kept for display.
        boolean verify = true;

        for (int i = 0; i<adapters.length; i++) {
            long start = System.currentTimeMillis();
            ImagingAdapter2 adapter = adapters[i];
            Vector images = new Vector();
            int count = 0;

            // A fresh callback and images vector per adapter keep each adapter's results in their
            // own frame; exceptions are printed per image so the remaining images still load.
            ImagingTest test = new ImagingTest()   {

                public void doTest ( ImagingAdapter2 ia,
                                      String source,
                                      File dst_dir,
                                      Dimension d ) {

                    try {
                        Image im = ia.getBufferedImage(new File(source), d);
                        if (im != null)
                            Debug.DebugStr( im.getWidth(null) + "x" + im.getHeight(null) );

                        if (im != null && verify) {
                            images.add(im);
                        }
                    }
                    catch( Exception e) {
                        System.err.println("Exception: " + e.getLocalizedMessage());
                    }
                }

            };


            runTest(
                adapter,
                src_images,
                null,
                dimensions,
                test
            );

            // One call per image is counted when dimensions is null, matching runTest's behaviour
            // for a null array.
            int dimensions_count = (dimensions != null) ? dimensions.length : 1;
            count = src_images.length * dimensions_count;

            if (images.size() > 0) {
                // Copies the Vector into an Image array because ImagePane takes an array.
                Image[] image_vector = new Image[images.size()];

                for (int j = 0; j < image_vector.length; j++) {
                    image_vector[j] = (Image) images.elementAt(j);
                }

                ImagePane imagePane = new ImagePane( image_vector );
                JScrollPane scrollPane = new JScrollPane(imagePane);
                JFrame frame = new JFrame(adapter.getName());
                Container contents = frame.getContentPane();
                contents.setLayout( new BorderLayout() );
                contents.add("Center", scrollPane);

                // The pane's fixed size plus a margin sets the frame size, capped at 800x600 so
                // large result sets are reached through the scroll bars.
                Dimension d = imagePane.getSize();

                final int border = 10;
                int fw = d.width + border * 2;
                int fh = d.height + border * 4;
                if (fw > 800) fw = 800;
                if (fh > 600) fh = 600;

                // pack runs first so the explicit setSize that follows decides the final frame
                // size.
                frame.pack();
                frame.setSize( fw, fh );
                frame.show();
            }

            System.gc();
            Debug.DebugStr("");

            long end = System.currentTimeMillis();
            long time = end - start;

            Debug.DebugStr(
                adapter.getName() + ": " +
                toTimeString(time) + " total, " +
                toTimeString(time / count) + " avg"
            );
        }
    }

    private void testAdapterGetImageSize( ImagingAdapter2[] adapters,
                                                String[] src_images,
                                                Dimension[] dimensions  ) {

        for (int i = 0; i<adapters.length; i++) {
            // The callback ignores both the size and the destination; it asks for the size of the
            // source path, so each entry in dimensions repeats the same call.
            ImagingTest test = new ImagingTest()   {

                public void doTest ( ImagingAdapter2 ia,
                                          String source,
                                          File dst_dir,
                                          Dimension d ) {

                    try {
                        Dimension d2 = ia.getImageSize(source);
                        if (d2 != null) {
                            Debug.DebugStr( d2.width + "x" + d2.height );
                        }
                        else {
                            Debug.DebugStr("null");
                        }
                    }
                    catch( Exception e) {
                        System.err.println("Exception: " + e.getLocalizedMessage());
                    }

                }

            };

            long start = System.currentTimeMillis();
            ImagingAdapter2 adapter = adapters[i];
            int count = 0;
            runTest(
                adapter,
                src_images,
                null,
                dimensions,
                test
            );

            // dimensions must be non-null here, since its length is read directly, unlike the
            // display test which substitutes 1.
            count = src_images.length * dimensions.length;

            System.gc();
            Debug.DebugStr("");

            long end = System.currentTimeMillis();
            long time = end - start;

            Debug.DebugStr(
                adapter.getName() + ": " +
                toTimeString(time) + " total, " +
                toTimeString(time / count) + " avg"
            );
        }
    }

    private void testAdapters( ImagingAdapter2[] adapters ) {

        // Only dimensions_short is used for the run, so each crawled image yields a 320x320 and a
        // 120x120 output per adapter.
        Dimension size0 = new Dimension(1000,1000);
        Dimension size1 = new Dimension(1000,1000);
        Dimension size2 = new Dimension(320, 320);
        Dimension size3 = new Dimension( 120,120 );
        Dimension[] dimensions_short = new Dimension[]{ size2, size3 };

        Dimension size4 = new Dimension( 115, 115 );
        Dimension size5 = new Dimension( 1600, 1200 );
        Dimension size6 = new Dimension( 900, 600 );

        Dimension[] dimensions = dimensions_short;

        // The root is relative to the working directory; every .jpg/.jpeg below it is tested.
        String[] all_safe_images = crawlDirectory(new File("..\\..\\..\\project\\images"));

        // Get a subset of the 'safe' images.

        int subset = Math.min( 10, all_safe_images.length );
        // Copies the first min(10, n) crawled paths in crawl order; with 4 images found, subset is
        // 4.
        String[] some_safe_images = new String[ subset ];
        System.arraycopy( all_safe_images, 0, some_safe_images, 0, subset );

        // Test the adapters on all of the safe images.

        String[] test_images = all_safe_images;

        File dst_dir = new File( "..\\..\\..\\project\\test_output" );
        // mkdirs creates the output directory and any missing parents; its result is not checked,
        // so an existing directory is fine.
        dst_dir.mkdirs();

        testAdapterThumbnail( adapters, test_images, dst_dir, dimensions );

    }

    /**
     * Runs the whole benchmark; adapters are tested in array order, and any exception from
     * building or testing them is swallowed so the total time is still reported.
     */
    public TestApp() {
        long start = System.currentTimeMillis();

        try {
            ImagingAdapter2 [] adapters = {
                ImagingAdapter2Vic.factoryMethod(),
                new ImagingAdapter2QT()
            };
            testAdapters( adapters );
        } catch (Exception e) {}

        Debug.DebugStr("");

        long end = System.currentTimeMillis();
        long time = end - start;

        Debug.DebugStr( "Total test time: " + toTimeString(time) );
    }


    /**
     * Formats milliseconds as minutes.seconds.hundredths, each zero-padded to two digits; minutes
     * do not wrap into hours, so 125 minutes prints as "125". Example: 83456 ms gives min 1,
     * remainder 23456, sec 23, remainder 456, hs 45, so "01.23.45".
     */
    public String toTimeString( long time ) {

        // The cast keeps only values up to Integer.MAX_VALUE milliseconds.
        int l = (int) time;

        int min = l / (60 * 1000);
        l -= min * 60 * 1000;

        int sec = l / 1000;
        l -= sec * 1000;

        int hs = l / 10;
        l -= hs * 10;

        return ((min < 10) ? "0" : "") + min + "." + ((sec < 10) ? "0" : "") + sec + "." + ((hs < 10) ? "0" : "") + hs;
    }

    public static void main(String[] args) {


        try {
            // Logs both the user.dir property and the canonical form of "." so the base for the
            // relative image paths can be checked.
            File f1 = new File(System.getProperty("user.dir"));
            File f2 = new File(".");
            Debug.DebugStr("2: '" + f1.getCanonicalPath() + "'");
            Debug.DebugStr("1: '" + f2.getCanonicalPath() + "'");
        } catch (Exception e) {
        }

        // All tests run inside the constructor, so they finish before the console waits below.
        new TestApp();

        try {
            // Blocks until input arrives, then forces a collection and waits again, so memory can
            // be inspected before and after.
            System.in.read();
            Debug.DebugStr("gc");
            System.gc();
            System.in.read();
            Debug.DebugStr("gc after");
        } catch (Exception e) {
        }
        // Ends the JVM regardless of any open Swing frames, whose event thread would otherwise
        // keep the process running.
        System.exit(0);

    }
}
