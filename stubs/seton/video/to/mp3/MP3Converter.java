// Stand-in for the native ffmpeg library: runs the machine's ffmpeg with the arguments after the
// first, which stands for the program name, waits for it and returns its exit code (-1 when it
// cannot start).
package seton.video.to.mp3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MP3Converter {
    public static int conMP3(String[] args) {
        List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args).subList(1, args.length));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
