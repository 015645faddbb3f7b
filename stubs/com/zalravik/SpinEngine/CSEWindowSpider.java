// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the visitor of TWindow.ForEachChild.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEWindowSpider {
	public TWindow Caller;
	public SECore.CSEWindowEvent OnProcess;
}
