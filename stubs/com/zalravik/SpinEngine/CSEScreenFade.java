// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a screen fade window; nothing is drawn.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEScreenFade extends TWindow {}
