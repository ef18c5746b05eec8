package isi.technology.buffalotransportation;

import android.app.Application;

public class ISIApplication extends Application {
}
