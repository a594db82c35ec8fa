/* Stand-in for the wristband vendor's native library "etuble-core", not served by any registry here.
 * ObrinorCitizenCardApplication.onCreate loads it with System.loadLibrary("etuble-core"); no Java class declares
 * a native method, so the library needs no JNI symbols. build/native.sh builds it into target/native. */

int etuble_core_stand_in(void)
{
    return 0;
}
