/*
 * Nests a callback interface for a shell process's output lines, exit value and start status.
 */
package caldalio.youtube.downloader.ffmpeg;

public class ShellUtils {
	    
	    public interface ShellCallback {
	        public void shellOut(String shellLine);
	        public void processComplete(int exitValue);
	        public void processNotStartedCheck(boolean isNotStart);
	    }

}
