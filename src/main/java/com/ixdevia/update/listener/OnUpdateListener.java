package com.ixdevia.update.listener;

import com.ixdevia.update.pojo.UpdateInfo;

/**
 * Interface of start and finish.
 */
public interface OnUpdateListener {
    void onStartCheck();

    /**
     * Paired with onStartCheck; receives the update info the check found.
     */
    void onFinishCheck(UpdateInfo newInfo);
}
