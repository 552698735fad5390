// Stand-in for AppIntro: a slide that may hold the user back until its policy is respected.
package com.github.appintro;

public interface SlidePolicy {

    boolean isPolicyRespected();

    void onUserIllegallyRequestedNextPage();
}
