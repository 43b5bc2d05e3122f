/*
 * Supplies the shopping pager with eighteen pages, each a Shopping_Fashion fragment told which
 * parent category to load through its cat_parent argument.
 */
package com.Zaltenia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class Shopping_Adapter extends FragmentPagerAdapter{

	int size;
	Bundle fragmentdata;
	public Shopping_Adapter(FragmentManager fm, Bundle data) {
		super(fm);
		
		this.fragmentdata = data;
		// Bundle.getInt yields 0 when listsize is absent; a null data bundle makes the constructor
		// throw.
		this.size = data.getInt("listsize");
		
		
	}


	/**
	 * Builds a new fragment for page i with cat_parent set to the string of i + 1, so page 0 asks
	 * for parent "1" and page 17 for "18". The cases differ only in that number. A position
	 * outside 0 to 17 falls through the switch and returns null.
	 */
	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;

		Bundle args;
		switch (i) {
			case 0:

				args = new Bundle();
				args.putString("cat_parent","1");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 1:
				args = new Bundle();
				args.putString("cat_parent","2");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 2:
				args = new Bundle();
				args.putString("cat_parent","3");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 3:
				args = new Bundle();
				args.putString("cat_parent","4");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 4:
				args = new Bundle();
				args.putString("cat_parent","5");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 5:
				args = new Bundle();
				args.putString("cat_parent","6");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 6:
				args = new Bundle();
				args.putString("cat_parent","7");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 7:
				args = new Bundle();
				args.putString("cat_parent","8");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 8:
				args = new Bundle();
				args.putString("cat_parent","9");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 9:
				args = new Bundle();
				args.putString("cat_parent","10");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 10:
				args = new Bundle();
				args.putString("cat_parent","11");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 11:
				args = new Bundle();
				args.putString("cat_parent","12");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 12:
				args = new Bundle();
				args.putString("cat_parent","13");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 13:
				args = new Bundle();
				args.putString("cat_parent","14");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 14:
				args = new Bundle();
				args.putString("cat_parent","15");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 15:
				args = new Bundle();
				args.putString("cat_parent","16");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 16:
				args = new Bundle();
				args.putString("cat_parent","17");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;
			case 17:
				args = new Bundle();
				args.putString("cat_parent","18");
				fragment = new Shopping_Fashion();
				fragment.setArguments(args);
				break;


		}
		return fragment;
	}

	/**
	 * Fixed at 18 to match cases 0 to 17 in getItem; adding a page needs both a new case and a
	 * larger count, or the page is never shown or the pager gets a null fragment.
	 */
	@Override
	public int getCount() {
		return 18;
	}
}
