// Stand-in for YcShareElement's IShareElements (com.hw.ycshareelement.transition), shortened name used by the app.
package g.k.a.c;

import com.hw.ycshareelement.transition.IShareElements;

public interface ShareElementProvider extends IShareElements {
}
