/*
 * Lets an activity supply the container value that BaseFragment.replaceFragment passes to
 * FragmentHelper when swapping fragments.
 */
package com.prilelin.share.base;

public interface FragmentContainable {
	public int getFragmentContainer();
}
