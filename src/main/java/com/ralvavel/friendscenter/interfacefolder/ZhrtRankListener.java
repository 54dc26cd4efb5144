/*
 * Completion callback handing back a ZHRankRes object, with no separate status code.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHRankRes;

public interface ZhrtRankListener {
    public void onZhrtRankFinished(ZHRankRes result);
}
