/*
 * Writes a PDFPromptInfo with the top prompt and only the bottom font size set to a Parcel,
 * rewinds to position 0 and reads it back through CREATOR. The unset top font size must come back
 * null rather than a default, and the set one as 14.
 */
package cn.valvofen.lib.pdf.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFPromptInfoTest {

    @Test
    public void unsetFontSizeSurvivesAParcel() {
        PDFPromptInfo info = new PDFPromptInfo();
        info.setTopPrompt("请核对保函信息");
        info.setBottomPromptFontSize(14);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PDFPromptInfo copy = PDFPromptInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("请核对保函信息", copy.getTopPrompt());
        assertNull(copy.getTopPromptFontSize());
        assertEquals(Integer.valueOf(14), copy.getBottomPromptFontSize());
    }
}
