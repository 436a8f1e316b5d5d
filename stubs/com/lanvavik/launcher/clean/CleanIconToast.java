/* Stand-in for the maker's launcher UI library: the clean toast, of which only its callback is used. */
package com.lanvavik.launcher.clean;

public class CleanIconToast {
    public interface Callback {
        void onToastHidden();
    }
}
