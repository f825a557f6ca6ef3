/*
 * SupportListFragment under this shorter name; it adds nothing of its own.
 */
package com.zenmebex.android;

public class ListFragment extends SupportListFragment {
}
