/*
 * Records an exception at construction time. In application mode it appends a dated stack trace to
 * Logs/errorLog.txt under the working directory, creating the folder first if it is missing.
 * Otherwise it prints the trace to standard error. Nothing is kept after the constructor returns,
 * so callers simply write new ErrorLogger(e, main).
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ErrorLogger {
    public ErrorLogger(Exception e, Main main)
            throws Exception {
        if (main.isApplication) {
            try {
                File file = new File("Logs/");
                Date date = new Date();
                GregorianCalendar calendar =
                        new GregorianCalendar();
                calendar.setTime(date);
                int day =
                        calendar.get(Calendar.DAY_OF_MONTH);
                int month =
                        calendar.get(Calendar.MONTH) + 1;
                int year =
                        calendar.get(Calendar.YEAR);

                // When Logs/ is missing and mkdirs fails, neither branch runs and nothing is
                // written.
                if (file.exists()) {

                    File file2 = new File(
                            "Logs/errorLog.txt");

                    // The second argument opens the file in append mode, so each error is added to
                    // the end of the existing log.
                    FileWriter fw = new FileWriter(file2, true);

                    BufferedWriter bw = new BufferedWriter(fw);
                    // The trace is first rendered into a string so it can go through the same
                    // buffered writer as the header line.
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);

                    bw.write("---------------( " + year +
                            "/" + month +
                            "/" + day + " )----------------");
                    bw.newLine();
                    bw.write(sw.toString());
                    bw.newLine();
                    // Closing flushes the buffer to disk; an I/O failure anywhere in this block is
                    // swallowed by the catch below.
                    bw.close();
                    file2 = null;
                }
                else if (file.mkdirs()) {
                    File file2 = new File(
                            "Logs/errorLog.txt");

                    FileWriter fw = new FileWriter(file2, true);

                    BufferedWriter bw = new BufferedWriter(fw);
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);

                    bw.write("---------------( " +
                            year + "/" + month +
                            "/" + day + " )----------------");
                    bw.newLine();
                    bw.write(sw.toString());
                    bw.newLine();
                    bw.close();
                    file2 = null;
                }
            }
            catch (Exception f) {}
        }else {
            e.printStackTrace();
        }
    }
}
