package bridevik.app.net.labmetadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridevik.app.net.inventories.InventoryManager;
import bridevik.utils.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * LabMetadata_Application writes the lab inventory that the lab-definition sync
 * reads; the sync runs against the lab-service stand-in as in CI (it serves LabDefinitionsURL
 * from target/standins/labs). The inventory here has its own name, so the program's own sync
 * (LabsMetadata.xml) never sees this test's lab.
 */
public class LabSyncTest {

	static final String kInventory = "LabSyncTest.xml";
	final File served = new File("target/standins/labs");
	final File lab = new File(served, "Laboratories/SyncTestLab");

	@Before
	public void serveOneLab() throws Exception {
		Environment.ReadPreferencesXML();
		FileUtils.copyFile(new File("Data/Laboratories/DemoLab/Laboratory.xml"), new File(lab, "Laboratory.xml"));
		FileUtils.writeStringToFile(new File(lab, "images/note.txt"), "overlay", "UTF-8");
	}

	@After
	public void stopServing() throws Exception {
		FileUtils.deleteDirectory(lab);
		new File(served, kInventory).delete();
		new File(served, "p4.log").delete();
	}

	/** LabMetadata_Application run as the README runs it: in the served folder, on its Laboratories folder. */
	void writeInventory() throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), LabMetadata_Application.class.getName(), kInventory, "Laboratories")
			.directory(served).redirectErrorStream(true).redirectOutput(new File(served, "p4.log")).start();
		assertEquals(0, p.waitFor());
	}

	static LabEntry entry(LabMetadata inventory, String name) {
		for (Object o : inventory.getContents())
			if (name.equals(((LabEntry) o).name))
				return (LabEntry) o;
		return null;
	}

	@Test
	public void inventoryWrittenByP4ReadsBackWithNamesPathsAndDigests() throws Exception {
		writeInventory();
		LabMetadata inventory = new LabMetadata();
		inventory.read(new File(served, kInventory));
		LabEntry e = entry(inventory, "SyncTestLab");
		assertNotNull("entry found by its Name", e);
		assertEquals("Laboratories/SyncTestLab", e.path2);
		assertEquals(2, e.contents.size());
		for (Object o : e.contents) {
			LabFile f = (LabFile) o;
			File file = new File(lab, f.relative_path);
			assertEquals(f.relative_path, DigestUtils.byteArrayToString(DigestUtils.getFileDigest(file)), f.digest);
			assertEquals(file.lastModified() / 1000, f.mod_time.getTime() / 1000);
		}
	}

	@Test
	public void syncDownloadsChangedAndMissingLabFilesThroughTheServedPortAndDropsUnlisted() throws Exception {
		writeInventory();
		File local = Files.createTempDirectory("appdata").toFile();
		File mine = new File(local, "Laboratories/SyncTestLab");
		// A stale copy of the lab file, newer on disk than the served one: its digest differs.
		FileUtils.writeStringToFile(new File(mine, "Laboratory.xml"), "<old/>", "UTF-8");
		// An identical copy, newer on disk: kept as it is.
		File note = new File(mine, "images/note.txt");
		FileUtils.writeStringToFile(note, "overlay", "UTF-8");
		note.setLastModified(System.currentTimeMillis() + 60000);
		long kept = note.lastModified();
		File unlisted = new File(local, "Laboratories/Gone/Laboratory.xml");
		FileUtils.writeStringToFile(unlisted, "<gone/>", "UTF-8");

		// As an order's start calls it, with the app data folder replaced by a temporary one.
		InventoryManager.updateDynamicFiles(kInventory, Environment.getLaboratoryDefinitionsBaseURL(), local);

		assertArrayEquals(Files.readAllBytes(new File(lab, "Laboratory.xml").toPath()), Files.readAllBytes(new File(mine, "Laboratory.xml").toPath()));
		assertEquals(kept, note.lastModified());
		assertFalse(unlisted.exists());
	}

	@Test
	public void syncWritesNoListedFileOutsideTheAppDataFolder() throws Exception {
		writeInventory();
		File inventory = new File(served, kInventory);
		String listed = FileUtils.readFileToString(inventory, "UTF-8");
		FileUtils.writeStringToFile(inventory, listed.replace("images/note.txt", "../../../LabSyncTest-escaped.txt"), "UTF-8");
		File servedEscaped = new File(served.getParentFile(), "LabSyncTest-escaped.txt");
		FileUtils.writeStringToFile(servedEscaped, "overlay", "UTF-8");
		File local = Files.createTempDirectory("appdata").toFile();
		File escaped = new File(local.getParentFile(), "LabSyncTest-escaped.txt");
		try {
			InventoryManager.updateDynamicFiles(kInventory, Environment.getLaboratoryDefinitionsBaseURL(), local);
			assertFalse(escaped.exists());
			assertTrue(new File(local, "Laboratories/SyncTestLab/Laboratory.xml").exists());
		} finally {
			servedEscaped.delete();
			escaped.delete();
		}
	}
}
