/*
 * Lays out the first page: a square logo, three full-width text labels and a row of three buttons.
 * Each view is centered on a fractional point of width and height, and each label's and button's
 * text is scaled by width/(320*scale). A view's width or height is set before its left or top,
 * because the centering reads the value just set. The labels' heights are not set here, so they
 * are centered using whatever height they already have.
 */
package b4a.btdimmerday.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class LS_page1{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
double Scale = ((double)width)/(320.0*scale);
String ScaleRat = BA.NumberToString(Scale);

views.get("imageviewlogo").setHeight((int)((0.3)*height));
// The logo is square, with its side taken from 30% of height; height 800 gives 240 by 240 and a
// top of 320-120 = 200, so the logo spans 25% to 55% of height.
views.get("imageviewlogo").setWidth(views.get("imageviewlogo").getHeight());
views.get("imageviewlogo").setLeft((int)((0.5)*width-((views.get("imageviewlogo").getWidth()/2))));
views.get("imageviewlogo").setTop((int)((0.4)*height-((views.get("imageviewlogo").getHeight()/2))));
views.get("labeltitle").setWidth((int)(((1))*width));
views.get("labeltitle").setLeft((int)((0.5)*width-((views.get("labeltitle").getWidth()/2))));
// The labels are centered vertically on 10%, 18% and 61% of height, which places the logo's
// 25%-to-55% band between the second and third labels.
views.get("labeltitle").setTop((int)((0.1)*height-((views.get("labeltitle").getHeight()/2))));
((TextViewWrapper)views.get("labeltitle")).setTextSize((float)(((TextViewWrapper)views.get("labeltitle")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labeltitle
views.get("labelprg").setWidth((int)(((1))*width));
views.get("labelprg").setLeft((int)((0.5)*width-((views.get("labelprg").getWidth()/2))));
views.get("labelprg").setTop((int)((0.18)*height-((views.get("labelprg").getHeight()/2))));
((TextViewWrapper)views.get("labelprg")).setTextSize((float)(((TextViewWrapper)views.get("labelprg")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelprg
views.get("labelweb").setWidth((int)(((1))*width));
views.get("labelweb").setLeft((int)((0.5)*width-((views.get("labelweb").getWidth()/2))));
views.get("labelweb").setTop((int)((0.61)*height-((views.get("labelweb").getHeight()/2))));
((TextViewWrapper)views.get("labelweb")).setTextSize((float)(((TextViewWrapper)views.get("labelweb")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font labelweb
views.get("buttonscan").setWidth((int)(((0.3))*width));
views.get("buttonscan").setHeight((int)((0.1)*height));
// Three buttons 0.3 wide are centered at 0.18, 0.5 and 0.82 of width. Width 400 gives 120-wide
// buttons at lefts 72-60 = 12, 140 and 268, leaving 8-unit gaps; all three are centered on 75% of
// height.
views.get("buttonscan").setLeft((int)((0.18)*width-((views.get("buttonscan").getWidth()/2))));
views.get("buttonscan").setTop((int)((0.75)*height-((views.get("buttonscan").getHeight()/2))));
((TextViewWrapper)views.get("buttonscan")).setTextSize((float)(((TextViewWrapper)views.get("buttonscan")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font buttonscan
views.get("buttonpair").setWidth((int)(((0.3))*width));
views.get("buttonpair").setHeight((int)((0.1)*height));
views.get("buttonpair").setLeft((int)((0.5)*width-((views.get("buttonpair").getWidth()/2))));
views.get("buttonpair").setTop((int)((0.75)*height-((views.get("buttonpair").getHeight()/2))));
((TextViewWrapper)views.get("buttonpair")).setTextSize((float)(((TextViewWrapper)views.get("buttonpair")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font buttonpair
views.get("buttondisconnect").setWidth((int)(((0.3))*width));
views.get("buttondisconnect").setHeight((int)((0.1)*height));
views.get("buttondisconnect").setLeft((int)((0.82)*width-((views.get("buttondisconnect").getWidth()/2))));
views.get("buttondisconnect").setTop((int)((0.75)*height-((views.get("buttondisconnect").getHeight()/2))));
((TextViewWrapper)views.get("buttondisconnect")).setTextSize((float)(((TextViewWrapper)views.get("buttondisconnect")).getTextSize()*Double.parseDouble(ScaleRat)));
//End scale font buttondisconnect
}
}
