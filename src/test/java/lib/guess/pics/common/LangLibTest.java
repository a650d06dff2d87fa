/*
 * Checks LangLib.GetLangIdx against the locale set through Robolectric's qualifiers: Taiwan
 * Chinese gives 1, mainland Chinese 2, and both US English and French 0.
 */
package lib.guess.pics.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LangLibTest {
    @Test
    public void languageIndexFollowsTheLocale() {
        String[] qualifiers = {"en-rUS", "zh-rTW", "zh-rCN", "fr-rFR"};
        int[] index = {0, 1, 2, 0};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            assertEquals(qualifiers[i], index[i], LangLib.GetLangIdx(RuntimeEnvironment.getApplication()));
        }
    }
}
