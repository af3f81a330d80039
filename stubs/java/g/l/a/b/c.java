// Stand-in for the dialog library's InputInfo (Kongzue DialogV3, com.kongzue.dialog.util), shortened name used by the app; not served.
package g.l.a.b;

/** How a dialog's input box looks and what it takes. */
public class c {
    public int maxLength = -1;
    public int inputType;
    public d_2 textInfo;

    public c a(d_2 textInfo) {
        this.textInfo = textInfo;
        return this;
    }

    public c a(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public c b(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }
}
