package com.dorririx.netcode.introFiles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * This interface can be used to implement an indicator.
 *
 */

public interface IndicatorController {


    /**
     * This is used to create the layout objects.
     * @param context the context.
     * @return returns the view that will be added.
     */
    View newInstance(@NonNull final Context context);

    /**
     * This method is invoked to add in selection of the indicator at the given position.
     *
     * @param currentPosition position to be selected.
     */
    void selectPosition(int currentPosition);

    /**
     * Method used to initialize the indicator.
     *
     * @param totalCount total number of the items in the indicator.
     */
    void initialize(int totalCount);


    /**
     * Method to set the selected indicator color
     *
     * @param color color of the indicator
     */
    void setSelectedIndicatorColor(int color);

    /**
     * Method to set the unselected color
     *
     * @param color color of the unselected indicator.
     */
    void setUnselectedIndicatorColor(int color);



}
