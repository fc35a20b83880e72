/*
 * Tests the CzHttp download, progress, GET and MD5 helpers against a loopback HttpServer that
 * serves byte arrays from mFiles and answers 404 for any other path. The download helper starts
 * CzHttpClient.doRequest, joins its thread for up to 15 seconds, idles the main looper to deliver
 * the posted messages, and returns their what codes after checking that each arg1 is the request
 * id. The progress test uses a stubbed DownloadManager, and the async GET test waits on the task
 * before idling the looper.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network helpers against a small file server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CzHttpTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    /**
     * Maps request paths to bodies; it is filled after the server starts but before any request is
     * made.
     */
    private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
    private final List<Message> mMessages = new ArrayList<Message>();
    private HttpServer mServer;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            // Only the path is looked up, so query strings are ignored.
            byte[] body = mFiles.get(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        mServer.start();
        // Built from the bound address, so the port is the one chosen for the 0 request.
        mBase = "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
        mFiles.put("/a.txt", "hello".getBytes(StandardCharsets.UTF_8));
        // A valid archive with a single entry inside a folder, so unzipping must create the
        // folder.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("pack/b.txt"));
        out.write("inside".getBytes(StandardCharsets.UTF_8));
        out.close();
        mFiles.put("/p.zip", zip.toByteArray());
        // Named like an archive but not one, so the unzip step fails.
        mFiles.put("/bad.zip", "not a zip".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** Downloads into dir and returns the what codes of the messages, in order. */
    private List<Integer> download(int reqid, String path, String dir, boolean unzip) throws Exception {
        CzHttpHandler handler = new CzHttpHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a message after handleMessage returns.
                mMessages.add(Message.obtain(msg));
            }
        };
        // The file name is the path without its leading slash; for example "/a.txt" is saved as
        // a.txt in dir.
        new CzHttpClient().doRequest(RuntimeEnvironment.getApplication(), reqid, handler, mBase + path, dir,
                path.substring(1), unzip).join(15000);
        // Messages are posted from the download thread, so they only reach the handler once the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> whats = new ArrayList<Integer>();
        for (Message msg : mMessages) {
            assertEquals(reqid, msg.arg1);
            whats.add(msg.what);
        }
        // Cleared so each download call returns only its own codes.
        mMessages.clear();
        return whats;
    }

    @Test
    public void downloadsUnzipsAndReportsMissingFiles() throws Exception {
        String dir = mTmp.getRoot().getAbsolutePath() + "/";
        List<Integer> whats = download(1, "/a.txt", dir, false);
        assertEquals(Integer.valueOf(5), whats.get(0));
        assertEquals(Integer.valueOf(7), whats.get(1));
        assertEquals(Integer.valueOf(1), whats.get(whats.size() - 1));
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));

        // With reqid 2 the archive is extracted under arc2 in dir, and the downloaded zip is
        // removed afterwards.
        whats = download(2, "/p.zip", dir, true);
        assertEquals(Integer.valueOf(1), whats.get(whats.size() - 1));
        assertEquals("inside", new String(Files.readAllBytes(new File(dir, "arc2/pack/b.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "p.zip").exists());

        // A missing file produces a single message, 2, with no progress codes.
        assertEquals(List.of(2), download(3, "/none", dir, false));
    }

    @Test
    public void badAddressOrArchiveIsAFailure() throws Exception {
        String dir = mTmp.getRoot().getAbsolutePath() + "/";
        // a port with a stray colon: retried once, then failed
        assertEquals(List.of(4, 2), download(4, ":/x.txt", dir, false));
        List<Integer> whats = download(5, "/bad.zip", dir, true);
        // A broken archive ends on 2, the same code as a missing file.
        assertEquals(Integer.valueOf(2), whats.get(whats.size() - 1));
    }

    @Test
    public void progressPollClosesItsCursor() {
        final MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES });
        // One running download with 250 of 1000 bytes received.
        cursor.addRow(new Object[] { DownloadManager.STATUS_RUNNING, 250, 1000 });
        Context app = RuntimeEnvironment.getApplication();
        // Returns the same cursor for any query, and the wrapper below returns this manager for
        // any service name.
        final DownloadManager manager = new DownloadManager(app) {
            @Override
            public Cursor query(DownloadManager.Query query) {
                return cursor;
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return manager;
            }
        };
        // 250 of 1000 bytes gives 25.
        assertEquals(25, CzHttpNetworkUtils.getDMInfoById(context, 1));
        // The helper must close the cursor it queried.
        assertTrue(cursor.isClosed());
    }

    @Test
    public void asyncGetGivesTheBody() throws Exception {
        // Starts as "unset" so a callback that receives null can be told apart from one that never
        // ran.
        String[] result = { "unset", "unset" };
        CzAsyncHttpGet get = new CzAsyncHttpGet(text -> result[0] = text, mBase + "/a.txt");
        get.execute().get(15, TimeUnit.SECONDS);
        CzAsyncHttpGet missing = new CzAsyncHttpGet(text -> result[1] = text, mBase + "/none");
        missing.execute().get(15, TimeUnit.SECONDS);
        // The callbacks run on the main looper, so this idle is what fills result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", result[0]);
        // A 404 reaches the callback as null.
        assertNull(result[1]);

        // The helper returns a lowercase hex digest, checked against a fixed value for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CzHttpNetworkUtils.md5("abc"));
    }
}
