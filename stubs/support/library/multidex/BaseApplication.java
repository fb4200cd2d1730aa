// Stand-in for the support library's multidex application, which no registry serves under this
// name; multidex is native on the API levels run here, so it is a plain Application.
package support.library.multidex;

import android.app.Application;

public class BaseApplication extends Application {
}
