/*
 * Keeps one app setting, whether sound is on, as an int in the private preferences file
 * "app_storage"; callers compare the value with 1.
 */
package kr.co.cysara.www.praise_card;

import android.content.Context;
import android.content.SharedPreferences;

public class AppStorage {
    private SharedPreferences pref;
    private String SOUND_ONOFF = "sound_onoff";
    private Context context;

    public AppStorage(Context context) {
        pref = context.getSharedPreferences("app_storage", Context.MODE_PRIVATE);
        this.context = context;
    }

    public int getSoundOnOff() {
        // Defaults to 1, so sound counts as on until something else is stored.
        return pref.getInt(SOUND_ONOFF, 1);
    }

    public void setSoundOnOff(int i) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(SOUND_ONOFF, i);
        editor.apply();
    }
}
