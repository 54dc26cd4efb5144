/*
 * Outcome callback: success passes an int action and an ArrayList of Stranger, and failure passes
 * nothing.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.Stranger;

import java.util.ArrayList;

public interface RandomStrangerListener {

	void onSuccess(int action,ArrayList<Stranger> result);

	void onFailure();

}
