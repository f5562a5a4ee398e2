/*
 * Receives a tag action with its position, the entered name and the dialog mode string.
 */
package com.velroza.regularly;

public interface TagActionListener{
	void onTagAction(int position, String name, String mode);
}
