/*
 * Two-way outcome callback with no data: one method for success, one for failure.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface IContactsListener {
	void onSuccess();

	void onFailure();

}
