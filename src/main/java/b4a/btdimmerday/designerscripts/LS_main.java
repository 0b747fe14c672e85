/*
 * Sizes and places the main layout's bottom toolbar panel and its four page buttons as fractions
 * of the given width and height, then scales each button's text by width divided by 320 times
 * scale. The panel is sized first because every button copies the panel's height.
 */
package b4a.btdimmerday.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_main{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Example: width 720 and scale 2 give 720/640 = 1.125. The string form is parsed back for each
// text size, and each call multiplies the size already set, so repeated calls compound.
double Scale = ((double)width)/(320.0*scale);
String ScaleRat = BA.NumberToString(Scale);

views.get("pnltoolbox").setHeight((int)((0.1)*height));
views.get("pnltoolbox").setWidth((int)(((1))*width));
views.get("pnltoolbox").setLeft((int)((0.5)*width-((views.get("pnltoolbox").getWidth()/2))));
// Bottom-aligns the panel. Height 800 gives a panel height of 80 and a top of 800-40.0-40 = 720;
// an odd panel height of 81 gives 719.5, which truncates to 719.
views.get("pnltoolbox").setTop((int)((1)*height-(views.get("pnltoolbox").getHeight()/2.0)-(views.get("pnltoolbox").getHeight()/2)));
views.get("btnpage1").setHeight(views.get("pnltoolbox").getHeight());
// The four buttons are 0.23 wide at lefts 0.01, 0.26, 0.51 and 0.76, leaving 0.02 gaps; width 400
// gives 92-wide buttons at 4, 104, 204 and 304, the last ending at 396.
views.get("btnpage1").setWidth((int)((0.23)*width));
views.get("btnpage1").setLeft((int)((0.01)*width));
views.get("btnpage1").setTop((int)(0));
((TextViewWrapper)views.get("btnpage1")).setTextSize((float)(((TextViewWrapper)views.get("btnpage1")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font btnpage1
views.get("btnpage2").setHeight(views.get("pnltoolbox").getHeight());
views.get("btnpage2").setWidth((int)((0.23)*width));
views.get("btnpage2").setLeft((int)((0.26)*width));
views.get("btnpage2").setTop((int)(0));
((TextViewWrapper)views.get("btnpage2")).setTextSize((float)(((TextViewWrapper)views.get("btnpage2")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font btnpage2
views.get("btnpage3").setHeight(views.get("pnltoolbox").getHeight());
views.get("btnpage3").setWidth((int)((0.23)*width));
views.get("btnpage3").setLeft((int)((0.51)*width));
views.get("btnpage3").setTop((int)(0));
((TextViewWrapper)views.get("btnpage3")).setTextSize((float)(((TextViewWrapper)views.get("btnpage3")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font btnpage3
views.get("btnpage4").setHeight(views.get("pnltoolbox").getHeight());
views.get("btnpage4").setWidth((int)((0.23)*width));
views.get("btnpage4").setLeft((int)((0.76)*width));
views.get("btnpage4").setTop((int)(0));
((TextViewWrapper)views.get("btnpage4")).setTextSize((float)(((TextViewWrapper)views.get("btnpage4")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font btnpage4

}
}
