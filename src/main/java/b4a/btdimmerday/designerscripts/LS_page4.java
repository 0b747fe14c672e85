/*
 * Positions and sizes the views of one screen from the pixel width and height passed in, and
 * scales the text of labels and the button to the screen width. LS_general looks up each view by
 * its lowercase name in the views map. It sets left, top, width and height as fixed fractions of
 * the screen, truncating each product to an int.
 */
package b4a.btdimmerday.designerscripts;

//Designer script
public class LS_page4{

/**
 * Every name looked up must be present in views: HashMap.get returns null for a missing key, and
 * the chained setter would then throw a NullPointerException.
 */
public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale){
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.30);
//text scale factor relative to a 320dp wide screen
double __t = 1d * width / (320 * scale);
// The text factor computed above is the screen width in dp divided by 320; width 720 with scale 2
// gives 720 / 640 = 1.125, so text of size 14 becomes 15.75. The two panels stack vertically,
// panel1 from 2% to 58% of the height and panel2 from 60% to 88%. With height 1280, panel1's
// height is (int)716.8 = 716.
views.get("panel1").setLeft((int)(0.00 * width));
views.get("panel1").setTop((int)(0.02 * height));
views.get("panel1").setWidth((int)(1.0 * width));
views.get("panel1").setHeight((int)(0.56 * height));
views.get("panel2").setLeft((int)(0.00 * width));
views.get("panel2").setTop((int)(0.60 * height));
views.get("panel2").setWidth((int)(1.0 * width));
views.get("panel2").setHeight((int)(0.28 * height));
// The height is taken from width, not height, so the image stays square: at width 720 it is 180 by
// 180 pixels.
views.get("imageview2").setLeft((int)(0.05 * width));
views.get("imageview2").setTop((int)(0.04 * height));
views.get("imageview2").setWidth((int)(0.25 * width));
views.get("imageview2").setHeight((int)(0.25 * width));
// The top and height of labeldes and labelmod are fractions of the width, so these two labels move
// with screen width rather than height; their text size is then multiplied by the width factor.
views.get("labeldes").setLeft((int)(0.35 * width));
views.get("labeldes").setTop((int)(0.08 * width));
views.get("labeldes").setWidth((int)(0.60 * width));
views.get("labeldes").setHeight((int)(0.08 * width));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labeldes")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labeldes")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelmod").setLeft((int)(0.35 * width));
views.get("labelmod").setTop((int)(0.18 * width));
views.get("labelmod").setWidth((int)(0.60 * width));
views.get("labelmod").setHeight((int)(0.08 * width));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelmod")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelmod")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
// Three rows at 26%, 36% and 46% of the height pair a name label at 5% of the width with a value
// label at 38%; each row is 8% tall, leaving a 2% gap between rows.
views.get("labelsw").setLeft((int)(0.05 * width));
views.get("labelsw").setTop((int)(0.26 * height));
views.get("labelsw").setWidth((int)(0.35 * width));
views.get("labelsw").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelsw")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelsw")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelvsw").setLeft((int)(0.38 * width));
views.get("labelvsw").setTop((int)(0.26 * height));
views.get("labelvsw").setWidth((int)(0.15 * width));
views.get("labelvsw").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvsw")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvsw")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelfw").setLeft((int)(0.05 * width));
views.get("labelfw").setTop((int)(0.36 * height));
views.get("labelfw").setWidth((int)(0.35 * width));
views.get("labelfw").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelfw")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelfw")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelvfw").setLeft((int)(0.38 * width));
views.get("labelvfw").setTop((int)(0.36 * height));
views.get("labelvfw").setWidth((int)(0.15 * width));
views.get("labelvfw").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvfw")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvfw")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelhw").setLeft((int)(0.05 * width));
views.get("labelhw").setTop((int)(0.46 * height));
views.get("labelhw").setWidth((int)(0.35 * width));
views.get("labelhw").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelhw")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelhw")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelvhw").setLeft((int)(0.38 * width));
views.get("labelvhw").setTop((int)(0.46 * height));
views.get("labelvhw").setWidth((int)(0.15 * width));
views.get("labelvhw").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvhw")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvhw")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
// Also sized from width only: at width 720 it is (int)266.4 = 266 pixels a side, and starting at
// 58% it ends at 95% of the width, matching the 5% left margin.
views.get("imageview1").setLeft((int)(0.58 * width));
views.get("imageview1").setTop((int)(0.26 * height));
views.get("imageview1").setWidth((int)(0.37 * width));
views.get("imageview1").setHeight((int)(0.37 * width));
// Left 5% and width 90% leave equal 5% margins on both sides.
views.get("buttonpass").setLeft((int)(0.05 * width));
views.get("buttonpass").setTop((int)(0.63 * height));
views.get("buttonpass").setWidth((int)(0.90 * width));
views.get("buttonpass").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("buttonpass")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("buttonpass")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
// The bottom row runs from 76% to 84% of the height; labelvolt spans 5% to 50% of the width and
// labelvin spans 58% to 95%.
views.get("labelvolt").setLeft((int)(0.05 * width));
views.get("labelvolt").setTop((int)(0.76 * height));
views.get("labelvolt").setWidth((int)(0.45 * width));
views.get("labelvolt").setHeight((int)(0.08 * height));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvolt")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvolt")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
views.get("labelvin").setLeft((int)(0.58 * width));
views.get("labelvin").setTop((int)(0.76 * height));
views.get("labelvin").setWidth((int)(0.37 * width));
views.get("labelvin").setHeight((int)(height * 0.08));
((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvin")).setTextSize(((float)(((anywheresoftware.b4a.objects.TextViewWrapper)views.get("labelvin")).getTextSize()*Double.parseDouble(anywheresoftware.b4a.BA.NumberToString(__t)))));
}
}
