/* Stand-in for the wristband vendor's native library "etuble-core", not served by any registry here.
 * ObrinorCitizenCardApplication.onCreate loads it with System.loadLibrary("etuble-core"). In the vendor's SDK this
 * library does the work behind com.norrerix.etublecore.business.BleBizProxy; here BleBizProxy is a Java stand-in
 * (stubs/java/com/norrerix/etublecore/business/BleBizProxy.java) that declares no native method, and no other Java
 * class declares one, so the library needs no JNI symbols: it is empty and only lets that load succeed.
 * build/native.sh builds it into target/native. */

int etuble_core_stand_in(void)
{
    return 0;
}
