/*
 * Lays out the second page: two full-width panels, six rows each holding a seekbar, a value label
 * and a channel label, and two rows of buttons and labels below them. Every position and size is a
 * fixed fraction of the given width and height, and every text view's size is multiplied by
 * width/(320*scale). The only order this method depends on is that labelmem and labelmemnote have
 * their width set before their centered left is computed from it.
 */
package b4a.btdimmerday.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_page2{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Width 480 and scale 1.5 give 480/480 = 1, leaving text sizes unchanged; a narrower width shrinks
// text and a wider one enlarges it.
double Scale = ((double)width)/(320.0*scale);
String ScaleRat = BA.NumberToString(Scale);

// If any name is absent from views, get returns null and the call throws NullPointerException,
// leaving the views handled before it already changed. Here panel1 covers 2% to 63% of height and
// panel2 covers 65% to 88%, both full width from left 0.
views.get("panel1").setLeft((int)((0)*width));
views.get("panel1").setTop((int)((0.02)*height));
views.get("panel1").setWidth((int)(((1))*width));
views.get("panel1").setHeight((int)((0.61)*height));
views.get("panel2").setLeft((int)((0)*width));
views.get("panel2").setTop((int)((0.65)*height));
views.get("panel2").setWidth((int)(((1))*width));
views.get("panel2").setHeight((int)((0.23)*height));
// The six rows follow one pattern. Row N's seekbar, value label and channel label start at
// 0.03+0.1*(N-1) of height and are 0.08 tall, so row 6 ends at 0.61. Height 800 gives row tops of
// 24, 104, 184 and so on up to 424.
views.get("seekbar1").setHeight((int)((0.08)*height));
// The seekbar spans 0.03 to 0.73 of width and its value label spans 0.77 to 0.97, a gap of 0.04.
views.get("seekbar1").setWidth((int)((0.7)*width));
views.get("seekbar1").setLeft((int)((0.03)*width));
views.get("seekbar1").setTop((int)((0.03)*height));
views.get("labelbar1").setHeight((int)((0.08)*height));
views.get("labelbar1").setWidth((int)((0.2)*width));
views.get("labelbar1").setLeft((int)((0.77)*width));
// The value label sits 0.002 of height lower than its seekbar. At height 800 that is 25.6,
// truncated to 25 against the seekbar's 24; at height 400 both truncate to 12.
views.get("labelbar1").setTop((int)((0.032)*height));
((TextViewWrapper)views.get("labelbar1")).setTextSize((float)(((TextViewWrapper)views.get("labelbar1")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("labelch1").setHeight((int)((0.08)*height));
views.get("labelch1").setWidth((int)((0.1)*width));
// The channel label spans 0.33 to 0.43 of width, which lies inside the seekbar's horizontal span.
views.get("labelch1").setLeft((int)((0.33)*width));
views.get("labelch1").setTop((int)((0.03)*height));
((TextViewWrapper)views.get("labelch1")).setTextSize((float)(((TextViewWrapper)views.get("labelch1")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("seekbar2").setHeight((int)((0.08)*height));
views.get("seekbar2").setWidth((int)((0.7)*width));
views.get("seekbar2").setLeft((int)((0.03)*width));
views.get("seekbar2").setTop((int)((0.13)*height));
views.get("labelbar2").setHeight((int)((0.08)*height));
views.get("labelbar2").setWidth((int)((0.2)*width));
views.get("labelbar2").setLeft((int)((0.77)*width));
views.get("labelbar2").setTop((int)((0.132)*height));
((TextViewWrapper)views.get("labelbar2")).setTextSize((float)(((TextViewWrapper)views.get("labelbar2")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("labelch2").setHeight((int)((0.08)*height));
views.get("labelch2").setWidth((int)((0.1)*width));
views.get("labelch2").setLeft((int)((0.33)*width));
views.get("labelch2").setTop((int)((0.13)*height));
((TextViewWrapper)views.get("labelch2")).setTextSize((float)(((TextViewWrapper)views.get("labelch2")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("seekbar3").setHeight((int)((0.08)*height));
views.get("seekbar3").setWidth((int)((0.7)*width));
views.get("seekbar3").setLeft((int)((0.03)*width));
views.get("seekbar3").setTop((int)((0.23)*height));
views.get("labelbar3").setHeight((int)((0.08)*height));
views.get("labelbar3").setWidth((int)((0.2)*width));
views.get("labelbar3").setLeft((int)((0.77)*width));
// 0.23199999999999998 equals 0.232 up to double rounding, so it continues the same 0.002 offset
// used in the other rows.
views.get("labelbar3").setTop((int)((0.23199999999999998)*height));
((TextViewWrapper)views.get("labelbar3")).setTextSize((float)(((TextViewWrapper)views.get("labelbar3")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelbar3
views.get("labelch3").setHeight((int)((0.08)*height));
views.get("labelch3").setWidth((int)((0.1)*width));
views.get("labelch3").setLeft((int)((0.33)*width));
views.get("labelch3").setTop((int)((0.23)*height));
((TextViewWrapper)views.get("labelch3")).setTextSize((float)(((TextViewWrapper)views.get("labelch3")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("seekbar4").setHeight((int)((0.08)*height));
views.get("seekbar4").setWidth((int)((0.7)*width));
views.get("seekbar4").setLeft((int)((0.03)*width));
views.get("seekbar4").setTop((int)((0.33)*height));
views.get("labelbar4").setHeight((int)((0.08)*height));
views.get("labelbar4").setWidth((int)((0.2)*width));
views.get("labelbar4").setLeft((int)((0.77)*width));
views.get("labelbar4").setTop((int)((0.332)*height));
((TextViewWrapper)views.get("labelbar4")).setTextSize((float)(((TextViewWrapper)views.get("labelbar4")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelbar4
views.get("labelch4").setHeight((int)((0.08)*height));
views.get("labelch4").setWidth((int)((0.1)*width));
views.get("labelch4").setLeft((int)((0.33)*width));
views.get("labelch4").setTop((int)((0.33)*height));
((TextViewWrapper)views.get("labelch4")).setTextSize((float)(((TextViewWrapper)views.get("labelch4")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("seekbar5").setHeight((int)((0.08)*height));
views.get("seekbar5").setWidth((int)((0.7)*width));
views.get("seekbar5").setLeft((int)((0.03)*width));
views.get("seekbar5").setTop((int)((0.43)*height));
views.get("labelbar5").setHeight((int)((0.08)*height));
views.get("labelbar5").setWidth((int)((0.2)*width));
views.get("labelbar5").setLeft((int)((0.77)*width));
// 0.43200000000000005 likewise equals 0.432 up to double rounding.
views.get("labelbar5").setTop((int)((0.43200000000000005)*height));
((TextViewWrapper)views.get("labelbar5")).setTextSize((float)(((TextViewWrapper)views.get("labelbar5")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelbar5
views.get("labelch5").setHeight((int)((0.08)*height));
views.get("labelch5").setWidth((int)((0.1)*width));
views.get("labelch5").setLeft((int)((0.33)*width));
views.get("labelch5").setTop((int)((0.43)*height));
((TextViewWrapper)views.get("labelch5")).setTextSize((float)(((TextViewWrapper)views.get("labelch5")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("seekbar6").setHeight((int)((0.08)*height));
views.get("seekbar6").setWidth((int)((0.7)*width));
views.get("seekbar6").setLeft((int)((0.03)*width));
views.get("seekbar6").setTop((int)((0.53)*height));
views.get("labelbar6").setHeight((int)((0.08)*height));
views.get("labelbar6").setWidth((int)((0.2)*width));
views.get("labelbar6").setLeft((int)((0.77)*width));
views.get("labelbar6").setTop((int)((0.532)*height));
((TextViewWrapper)views.get("labelbar6")).setTextSize((float)(((TextViewWrapper)views.get("labelbar6")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelbar6
views.get("labelch6").setHeight((int)((0.08)*height));
views.get("labelch6").setWidth((int)((0.1)*width));
views.get("labelch6").setLeft((int)((0.33)*width));
views.get("labelch6").setTop((int)((0.53)*height));
((TextViewWrapper)views.get("labelch6")).setTextSize((float)(((TextViewWrapper)views.get("labelch6")).getTextSize()*Double.parseDouble(ScaleRat)));
// The first control row starts at 67% of height. buttondw spans 0.03 to 0.31 of width, labelmem
// spans 0.36 to 0.64 and buttonup spans 0.69 to 0.97, each 0.05 apart.
views.get("buttonup").setHeight((int)((0.08)*height));
views.get("buttonup").setWidth((int)((0.28)*width));
views.get("buttonup").setLeft((int)((0.69)*width));
views.get("buttonup").setTop((int)((0.67)*height));
((TextViewWrapper)views.get("buttonup")).setTextSize((float)(((TextViewWrapper)views.get("buttonup")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("buttondw").setHeight((int)((0.08)*height));
views.get("buttondw").setWidth((int)((0.28)*width));
views.get("buttondw").setLeft((int)((0.03)*width));
views.get("buttondw").setTop((int)((0.67)*height));
((TextViewWrapper)views.get("buttondw")).setTextSize((float)(((TextViewWrapper)views.get("buttondw")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("labelmem").setHeight((int)((0.08)*height));
views.get("labelmem").setWidth((int)((0.28)*width));
// labelmem's width must already be set here, because the centering reads it; width 400 gives a
// width of 112 and a left of 200-56 = 144.
views.get("labelmem").setLeft((int)((0.5)*width-((views.get("labelmem").getWidth()/2))));
views.get("labelmem").setTop((int)((0.67)*height));
((TextViewWrapper)views.get("labelmem")).setTextSize((float)(((TextViewWrapper)views.get("labelmem")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("buttonsto").setHeight((int)((0.08)*height));
views.get("buttonsto").setWidth((int)((0.15)*width));
views.get("buttonsto").setLeft((int)((0.03)*width));
// The second row spans 78% to 86% of height, inside panel2's band ending at 88%. buttonsto spans
// 0.03 to 0.18 of width, labelmemnote is centered from 0.22 to 0.78 and buttonrcl spans 0.82 to
// 0.97.
views.get("buttonsto").setTop((int)((0.78)*height));
((TextViewWrapper)views.get("buttonsto")).setTextSize((float)(((TextViewWrapper)views.get("buttonsto")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("buttonrcl").setHeight((int)((0.08)*height));
views.get("buttonrcl").setWidth((int)((0.15)*width));
views.get("buttonrcl").setLeft((int)((0.82)*width));
views.get("buttonrcl").setTop((int)((0.78)*height));
((TextViewWrapper)views.get("buttonrcl")).setTextSize((float)(((TextViewWrapper)views.get("buttonrcl")).getTextSize()*Double.parseDouble(ScaleRat)));
views.get("labelmemnote").setHeight((int)((0.08)*height));
views.get("labelmemnote").setWidth((int)((0.56)*width));
views.get("labelmemnote").setLeft((int)((0.5)*width-((views.get("labelmemnote").getWidth()/2))));
views.get("labelmemnote").setTop((int)((0.78)*height));
((TextViewWrapper)views.get("labelmemnote")).setTextSize((float)(((TextViewWrapper)views.get("labelmemnote")).getTextSize()*Double.parseDouble(ScaleRat)));
}
}
