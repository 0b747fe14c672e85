/*
 * Holds command helpers and the 64-entry list of user field names for a page.
 * _sendcommandreportstatus and _sendcommandreporterror resend a command up to four times until the
 * device answers with an empty acknowledgement. If it never does, they show a message chosen by
 * the last reply. _readbytevalue retries until it gets a number from 0 to 255. _loadfields fills
 * _usernotebank from a file in internal storage, or with defaults, and _savefields writes it back,
 * so _process_globals and then _loadfields must run before the list is used.
 */
package b4a.btdimmerday;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class page2 {
	private static page2 mostCurrent = new page2();
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static String _oldvaluebar1 = "";
	public static String _oldvaluebar2 = "";
	public static String _oldvaluebar3 = "";
	public static String _oldvaluebar4 = "";
	public static String _oldvaluebar5 = "";
	public static String _oldvaluebar6 = "";
	/**
	 * Fixed size of _usernotebank; a saved file is accepted only if it has exactly this many
	 * entries.
	 */
	public static int _maxmem = 0;
	/**
	 * One display name per field, with index 0 holding field 1.
	 */
	public static anywheresoftware.b4a.objects.collections.List _usernotebank = null;
	public b4a.btdimmerday.main _main = null;
	public b4a.btdimmerday.depo _depo = null;
	public b4a.btdimmerday.page4 _page4 = null;
	public b4a.btdimmerday.page3 _page3 = null;

public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_oldvaluebar1 = "";
_oldvaluebar2 = "";
_oldvaluebar3 = "";
_oldvaluebar4 = "";
_oldvaluebar5 = "";
_oldvaluebar6 = "";
_maxmem = (int) (0);
_maxmem = (int) (64);
_usernotebank = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static String  _sendcommandreportstatus(BA _ba,String _cmd) throws Exception{
int _i = 0;
String _rs = "";
_i = (int) (0);
_rs = "";
// _i runs from 0 to 3, giving four tries; the loop stops early on an empty reply, which is the
// device's acknowledgement.
while (_i<=3) {
mostCurrent._depo._sendcommand(_ba,_cmd);
_rs = mostCurrent._depo._readresponse(_ba,Common.False);
if ((_rs).equals("")) { 
if (true) break;};
_i = (int) (_i+1);
 }
;
if ((_rs).equals("") == false) { 
// "TIMEOUT" means no CR reached _readresponse within 100 ms; any other text is an unexpected reply
// and is reported as a framing error.
switch (BA.switchObjectToInt(_rs,"","TIMEOUT")) {
case 0: {
Common.Msgbox2("Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
case 1: {
Common.Msgbox2("Timeout: Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
default: {
Common.Msgbox2("Framing: Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
}
;
 };
return "";
}
public static String  _loadfields(BA _ba,String _fn) throws Exception{
int _i = 0;
_i = 0;
_usernotebank.Initialize();
if (Common.File.Exists(Common.File.getDirInternal(),_fn)) { 
// The list read from the file replaces the one just initialized, and its size decides whether it
// is kept.
_usernotebank = Common.File.ReadList(Common.File.getDirInternal(),_fn);
if (_usernotebank.getSize()==_maxmem) { 
{
final int step5 = 1;
final int limit5 = (int) (_usernotebank.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0+ _i + step5)) ) {
_usernotebank.Get(_i);
 }
};
if (true) return "";
 };
 };
// no valid saved list: fill with default field names
_usernotebank.Initialize();
{
final int step10 = 1;
final int limit10 = (int) (_maxmem-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_usernotebank.Add("Campo "+BA.NumberToString((_i+1))+"");
 }
};
if (true) return "";
return "";
}
public static String  _readbytevalue(BA _ba,String _cmd) throws Exception{
int _i = 0;
String _rs = "";
boolean _ok = false;
_i = (int) (0);
_rs = "";
_ok = Common.False;
while (_i<=3) {
mostCurrent._depo._sendcommand(_ba,_cmd);
_rs = mostCurrent._depo._readresponse(_ba,Common.False);
// A reply is accepted only if it is numeric and within 0..255; "128" ends the loop, while "300" or
// "TIMEOUT" triggers another try.
if (Common.IsNumber(_rs)) { 
if (((double)(Double.parseDouble(_rs))>=0) && ((double)(Double.parseDouble(_rs))<=255)) { 
_ok = Common.True;
if (true) break;};};
_i = (int) (_i+1);
 }
;
if (_ok==Common.False) { 
Common.Msgbox2("Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
// After four failed tries the error is shown and "0" is returned instead of the last reply.
if (true) return "0";
 };
if (true) return _rs;
return "";
}
public static String  _savefields(BA _ba,String _fn) throws Exception{
// Each entry is written as one line, the form _loadfields reads back with ReadList.
Common.File.WriteList(Common.File.getDirInternal(),_fn,_usernotebank);
if (true) return "";
return "";
}
public static String  _sendcommandreporterror(BA _ba,String _cmd) throws Exception{
int _i = 0;
String _rs = "";
_i = (int) (0);
_rs = "";
while (_i<=3) {
mostCurrent._depo._sendcommand(_ba,_cmd);
_rs = mostCurrent._depo._readresponse(_ba,Common.False);
if ((_rs).equals("")) { 
if (true) break;};
_i = (int) (_i+1);
 }
;
// Retries and reports the same way as _sendcommandreportstatus: only a non-empty last reply
// produces a message.
if ((_rs).equals("") == false) { 
switch (BA.switchObjectToInt(_rs,"","TIMEOUT")) {
case 0: {
Common.Msgbox2("Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
case 1: {
Common.Msgbox2("Timeout: Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
default: {
Common.Msgbox2("Framing: Operazione fallita.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 break; }
}
;
 };
return "";
}
}
