/*
 * The app's own Application, from the manifest, runs InitManager.init against the stand-in server:
 * the config parameter and the hot search keywords arrive.
 */
package com.zalbera.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zalbera.baby.config.ConfigParamsManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AppBootTest {

    @Test
    public void initFetchesConfigAndSearchKeywords() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BabyApplication);
        String mobile = AppTests.server().seed.config.get("1");
        AppTests.idleUntil("config parameter", () -> mobile.equals(ConfigParamsManager.getInstance().getServiceMobile()));
        AppTests.idleUntil("search keywords", () -> !InitManager.getInstance().getOneSearchKeyword().isEmpty());
        String keyword = InitManager.getInstance().getOneSearchKeyword();
        assertTrue(keyword, AppTests.server().seed.hotTags.contains(keyword));
        assertEquals(ConfigParamsManager.getInstance().getServiceMobile(), mobile);
    }
}
