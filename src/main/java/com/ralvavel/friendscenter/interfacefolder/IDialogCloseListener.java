/*
 * Single no-argument callback invoked through dismiss, carrying no result or status.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface IDialogCloseListener {
	public void dismiss();
}
