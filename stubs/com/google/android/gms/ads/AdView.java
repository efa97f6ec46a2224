// Stand-in for Google Mobile Ads (not served here): a view in the layout that keeps the request it is given and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest mRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public AdRequest getLastRequest() {
        return mRequest;
    }
}
