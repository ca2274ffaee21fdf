package com.dorririx.netcode.anim;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;

public final class AnimationUtils {

    /**
     * Slides a freshly bound row into place: up from below when the list goes down, down from
     * above when it goes up.
     */
    public static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {
        // Rows start 200 px below when the list goes down and 200 px above when it goes up. Both
        // end at 0, and CodeListTest checks the start offsets.
        ObjectAnimator slide = ObjectAnimator.ofFloat(holder.itemView, "translationY",
                goesDown ? 200 : -200, 0);
        // The test idles one second, past these 500 ms, to see the row settled.
        slide.setDuration(500);
        slide.start();
    }
}
