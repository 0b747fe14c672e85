/*
 * Lays out the third page as three stacked full-width panels, each with a title label aligned to
 * its top. The top panel holds a channel label between two buttons, the middle panel holds a list
 * view, and the bottom panel holds a row of three buttons. Sizes and positions are fractions of
 * width and height, and text sizes are multiplied by width/(320*scale). Each title label reads its
 * panel's top, so every panel must be placed before its label.
 */
package b4a.btdimmerday.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_page3{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
double Scale = ((double)width)/(320.0*scale);
String ScaleRat = BA.NumberToString(Scale);

// The panels stack at 2% to 17%, 19% to 71% and 73% to 88% of height, each with a 4%-tall label
// copied to its top.
views.get("panel1").setLeft((int)((0)*width));
views.get("panel1").setTop((int)((0.02)*height));
views.get("panel1").setWidth((int)(((1))*width));
views.get("panel1").setHeight((int)((0.15)*height));
views.get("label1").setWidth((int)(((1))*width));
views.get("label1").setHeight((int)((0.04)*height));
views.get("label1").setLeft((int)(((0))*width));
// Reads panel1's top after panel1 was placed; at height 800 both tops are 16.
views.get("label1").setTop(views.get("panel1").getTop());
((TextViewWrapper)views.get("label1")).setTextSize((float)(((TextViewWrapper)views.get("label1")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font label1
views.get("labelch").setWidth((int)((0.25)*width));
// labelch is 0.25 wide and centered, spanning 0.375 to 0.625 of width; width 400 gives a width of
// 100 and a left of 150. At height 800 it runs from 42 to 114.
views.get("labelch").setLeft((int)((0.5)*width-((views.get("labelch").getWidth()/2))));
views.get("labelch").setHeight((int)((0.09)*height));
views.get("labelch").setTop((int)((0.0525)*height));
((TextViewWrapper)views.get("labelch")).setTextSize((float)(((TextViewWrapper)views.get("labelch")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelch
views.get("buttonchdw").setWidth((int)((0.25)*width));
views.get("buttonchdw").setHeight((int)((0.09)*height));
// buttonchdw and buttonchup span 0.05 to 0.30 and 0.70 to 0.95 of width, one on each side of
// labelch, and run from 7% to 16% of height, ending before panel1's band ends at 17%.
views.get("buttonchdw").setLeft((int)((0.05)*width));
views.get("buttonchdw").setTop((int)((0.07)*height));
((TextViewWrapper)views.get("buttonchdw")).setTextSize((float)(((TextViewWrapper)views.get("buttonchdw")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("buttonchup").setWidth((int)((0.25)*width));
views.get("buttonchup").setHeight((int)((0.09)*height));
views.get("buttonchup").setLeft((int)((0.7)*width));
views.get("buttonchup").setTop((int)((0.07)*height));
((TextViewWrapper)views.get("buttonchup")).setTextSize((float)(((TextViewWrapper)views.get("buttonchup")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font buttonchup
views.get("panel2").setLeft((int)((0)*width));
views.get("panel2").setTop((int)((0.19)*height));
views.get("panel2").setWidth((int)(((1))*width));
views.get("panel2").setHeight((int)((0.52)*height));
views.get("label2").setWidth((int)(((1))*width));
views.get("label2").setHeight((int)((0.04)*height));
views.get("label2").setLeft((int)(((0))*width));
views.get("label2").setTop(views.get("panel2").getTop());
((TextViewWrapper)views.get("label2")).setTextSize((float)(((TextViewWrapper)views.get("label2")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("listviewtime").setWidth((int)((0.94)*width));
// listviewtime starts at 24% of height, below label2, which ends at 23%, and ends at 70%, just
// inside panel2's bottom at 71%.
views.get("listviewtime").setHeight((int)((0.46)*height));
views.get("listviewtime").setLeft((int)((0.03)*width));
views.get("listviewtime").setTop((int)((0.24)*height));
views.get("panel3").setLeft((int)((0)*width));
views.get("panel3").setTop((int)((0.73)*height));
views.get("panel3").setWidth((int)(((1))*width));
views.get("panel3").setHeight((int)((0.15)*height));
views.get("label3").setWidth((int)(((1))*width));
views.get("label3").setHeight((int)((0.04)*height));
views.get("label3").setLeft((int)(((0))*width));
views.get("label3").setTop(views.get("panel3").getTop());
((TextViewWrapper)views.get("label3")).setTextSize((float)(((TextViewWrapper)views.get("label3")).getTextSize()*Double.parseDouble(ScaleRat)));
// The three bottom buttons are 0.3 wide at lefts 0.02, 0.35 and 0.68, leaving 0.03 gaps and ending
// at 0.98. Width 400 gives 120-wide buttons at lefts 8, 140 and 272; each runs from 78% to 87% of
// height.
views.get("buttonlocale").setWidth((int)((0.3)*width));
views.get("buttonlocale").setHeight((int)((0.09)*height));
views.get("buttonlocale").setLeft((int)((0.02)*width));
views.get("buttonlocale").setTop((int)((0.78)*height));
((TextViewWrapper)views.get("buttonlocale")).setTextSize((float)(((TextViewWrapper)views.get("buttonlocale")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("buttonexe").setWidth((int)((0.3)*width));
views.get("buttonexe").setHeight((int)((0.09)*height));
views.get("buttonexe").setLeft((int)((0.35)*width));
views.get("buttonexe").setTop((int)((0.78)*height));
((TextViewWrapper)views.get("buttonexe")).setTextSize((float)(((TextViewWrapper)views.get("buttonexe")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("buttonremoto").setWidth((int)((0.3)*width));
views.get("buttonremoto").setHeight((int)((0.09)*height));
views.get("buttonremoto").setLeft((int)((0.68)*width));
views.get("buttonremoto").setTop((int)((0.78)*height));
((TextViewWrapper)views.get("buttonremoto")).setTextSize((float)(((TextViewWrapper)views.get("buttonremoto")).getTextSize()*Double.parseDouble(ScaleRat)));
}
}
