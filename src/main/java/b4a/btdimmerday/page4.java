/*
 * Handles device identity and settings for a page: changing the PIN, reading one numeric value and
 * showing version information in labels. Each action sends one command through depo and interprets
 * a single reply, with no retry. _process_globals builds _prefix, _header and _footer. _prefix is
 * also the identity that depo's _whoami expects back from the device.
 */
package b4a.btdimmerday;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class page4 {
	private static page4 mostCurrent = new page4();
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static String _header = "";
	public static String _footer = "";
	public static String _prefix = "";
	public b4a.btdimmerday.main _main = null;
	public b4a.btdimmerday.depo _depo = null;
	public b4a.btdimmerday.page3 _page3 = null;
	public b4a.btdimmerday.page2 _page2 = null;

public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _changepin(BA _ba) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dr = null;
String _rs = "";
_dr = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dr.setInputType(_dr.INPUT_TYPE_NUMBERS);
_dr.setInput("");
_dr.setHint("Massimo 9 cifre");
_dr.setHintColor(Common.Colors.ARGB((int) (0xc4),(int) (0xff),(int) (0x8c),(int) (0x00)));
if ((BA.NumberToString(_dr.Show("INSERIRE NUOVO PIN:","CODICE PIN","Conferma","Annulla","",_ba,(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"PromtIcon.png").getObject())))).equals(BA.NumberToString(Common.DialogResponse.CANCEL))) { 
Common.Msgbox2("Operazione annullata","INFO","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
 }else 
{ 
// The PIN must have one to nine characters; longer or empty input shows an error and nothing is
// sent.
if ((_dr.getInput().length()>9) || (_dr.getInput().length()<1)) { 
Common.Msgbox2("Numero di cifre errato.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 }else {
Common.ProgressDialogShow(_ba,"Avvio scrittura...");
mostCurrent._depo._sendcommand(_ba,".PASS:"+_dr.getInput().trim());
// Uses the 1000 ms window, and the progress dialog stays up while the method waits.
_rs = mostCurrent._depo._readresponse(_ba,Common.True);
Common.ProgressDialogHide();
// An empty reply means success and "TIMEOUT" means no terminated reply came back; any other text
// is reported as a framing error.
switch (BA.switchObjectToInt(_rs,"","","TIMEOUT")) {
case 0: {
Common.Msgbox2("Operazione riuscita.","INFO","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
 break; }
case 1: {
Common.Msgbox2("Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
case 2: {
Common.Msgbox2("Timeout: Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
default: {
Common.Msgbox2("Framing: Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
}
;
 }}
;
return "";
}
public static String  _process_globals() throws Exception{
_header = "";
_footer = "";
_prefix = "";
_prefix = BA.__b(new byte[]{}, 328152);
_header = BA.__b(new byte[]{}, 558687);
// _footer ends with _prefix, so _prefix must be set before this line.
_footer = BA.__b(new byte[]{}, 430648) + _prefix;
return "";
}
public static String  _readintolabel(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl) throws Exception{
String _rs = "";
mostCurrent._depo._sendcommand(_ba,".VIN");
_rs = mostCurrent._depo._readresponse(_ba,Common.False);
// The label changes only for a numeric reply; "TIMEOUT" or any other text leaves it as it was.
if (Common.IsNumber(_rs)) { 
_lbl.setText(_rs+"");};
return "";
}
public static String  _refreshlabels(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbsw,anywheresoftware.b4a.objects.LabelWrapper _lbfw,anywheresoftware.b4a.objects.LabelWrapper _lbhw,anywheresoftware.b4a.objects.LabelWrapper _lbmod) throws Exception{
String _rs = "";
// Header and footer are set before the device is queried, so they appear even when .VER fails.
_lbsw.setText(_header);
_lbmod.setText(_footer);
mostCurrent._depo._sendcommand(_ba,".VER");
_rs = mostCurrent._depo._readresponse(_ba,Common.False);
// The reply is split at fixed positions and needs at least seven characters; e.g. "1.2-3.4" sets
// _lbhw to "1.2" and _lbfw to "3.4".
if ((_rs).equals("TIMEOUT") == false && _rs.length() >= 7) { 
_lbfw.setText(_rs.substring((int) (4),(int) (7)));
_lbhw.setText(_rs.substring((int) (0),(int) (3)));
 };
return "";
}
}
