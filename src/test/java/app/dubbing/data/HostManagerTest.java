/*
 * Checks the built-in voice catalogue from HostManager: fourteen hosts in a fixed order, named as
 * listed. A host either has no emotions, with a null codeName and a plain example, or has four
 * parallel emotion arrays (images, code names, Chinese names and examples) of equal length, so one
 * index picks matching entries in all four.
 */
package app.dubbing.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.ixrenia.dubbing.model.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostManagerTest {

    @Test
    public void catalogueHasFourteenVoicesWithTheirEmotions() {
        List<Host> hosts = HostManager.getInstance().getHostList(RuntimeEnvironment.getApplication());
        String[] names = {"yun_xi", "xiao_xiao", "yun_ye", "xiao_mo", "xiao_han", "xiao_xuan", "xiao_rui",
                "yun_yang", "xiao_shuang", "xiao_chen", "xiao_yan", "xiao_you", "xiao_qiu", "xiao_qian"};
        assertEquals(names.length, hosts.size());
        for (int i = 0; i < names.length; i++) {
            Host host = hosts.get(i);
            assertEquals(names[i], host.name);
            // An empty image array marks a host without emotions.
            if (host.emotion.imgResId.length == 0) {
                assertNull(host.emotion.codeName);
                assertNotNull(host.example);
            } else {
                // The host name is the assertion message, so a failure names the offending voice.
                assertEquals(host.name, host.emotion.imgResId.length, host.emotion.codeName.length);
                assertEquals(host.name, host.emotion.codeName.length, host.emotion.cnName.length);
                assertEquals(host.name, host.emotion.codeName.length, host.emotion.example.length);
            }
        }
    }
}
