/*
 * Checks the shell's helper classes without starting an activity: union ids from a channel id,
 * order ids from six numbers, the rotating debug log files and the GameApplication config getters.
 * Some helpers keep static state, such as the last union id and the log files under the APK path,
 * so each test sets up what it reads before checking it.
 */
package proj.unions.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proj.core.GameApplication;
import proj.unions.game.ThirdUnionMgr;

/** The shell's helpers: union ids, order ids, the debug log and the config getters. */
@RunWith(RobolectricTestRunner.class)
public class GeneralTest {

    @Test
    public void unionIdIgnoresCaseAndUnknownChannelsGiveZero() {
        // Looking up a cid also sets what GetUnionId returns next; an empty cid gives "0" and sets
        // that to "0" too.
        assertEquals("91034", ThirdUnionMgr.GetUnionIdByCid("{a2d2f4ae-d400e281}"));
        assertEquals("91034", ThirdUnionMgr.GetUnionId());
        assertEquals("0", ThirdUnionMgr.GetUnionIdByCid(""));
        assertEquals("0", ThirdUnionMgr.GetUnionId());
    }

    @Test
    public void orderIdIsTheSixNumbersInBase61() {
        // The expected string splits as 1, 1D, 10, 0, 5, 2, each followed by Z: 100 is 1×61+39
        // with 39 written as D, and 61 becomes 10. Two calls with the same arguments give the same
        // id.
        assertEquals("1Z1DZ10Z0Z5Z2Z", OrderIdCreator.createOrderId(1, 100, 61, 0, 5, 2));
        assertEquals(OrderIdCreator.createOrderId(1, 100, 61, 0, 5, 2), OrderIdCreator.createOrderId(1, 100, 61, 0, 5, 2));
    }

    @Test
    public void debugLogWritesAndKeepsTwoEarlierRuns() throws Exception {
        String path = SuperTools.getInstance().getAPKPath();
        // Each init moves ML.tmp to ML2.tmp and ML2.tmp to ML3.tmp before a new ML.tmp starts, so
        // three runs spread over three files, and readLog answers the previous run, ML2.tmp.
        L.d("first run");
        L.init();
        L.d("second run");
        L.init();
        L.d("third run");
        assertEquals("third run\n", read(path + "ML.tmp"));
        assertEquals("second run\n", read(path + "ML2.tmp"));
        assertEquals("first run\n", read(path + "ML3.tmp"));
        assertEquals("second run\n", L.readLog());
        // dSpecial writes to MSL.tmp, each entry ending in "->" followed by the message.
        L.dSpecial("special");
        assertTrue(read(path + "MSL.tmp").endsWith("->special\n"));
    }

    @Test
    public void propertyGettersReadConfigAsUtf8() throws Exception {
        PropertiesData.getInstance();
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertEquals("127.0.0.1", GameApplication.getKey("LOGIN_SERVER_IP"));
        assertEquals(Integer.valueOf(30001), app.getInteger("LOGIN_SERVER_PORT"));
        // A missing key gives null rather than throwing.
        assertNull(app.getInteger("NO_SUCH_KEY"));
        // Properties load text as ISO-8859-1, so the value is stored as UTF-8 bytes read that way;
        // getString turns it back into UTF-8 and, given arguments, fills {0}, here with 5.
        GameApplication.properties.setProperty("T_NAME", new String("等级 {0}".getBytes("UTF-8"), "ISO-8859-1"));
        assertEquals("等级 {0}", app.getString("T_NAME"));
        assertEquals("等级 5", app.getString("T_NAME", 5));
        GameApplication.properties.setProperty("T_FLAG", "true");
        assertTrue(app.getBoolean("T_FLAG"));
        // A value other than "true" reads as false.
        assertFalse(app.getBoolean("LOGIN_SERVER_IP"));
        assertTrue(app.getGamePath().endsWith("/zgresv2_cn"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
