/*
 * Runs one pass over the host that ReactHost sets up: a location fix, a payment, a download of a
 * temporary two-byte file, and a DatePickerView time read. It prints each answer instead of
 * asserting it.
 */
package com.talnolin.rnmodule;

import static org.mockito.Mockito.*;

import com.facebook.react.bridge.JavaOnlyMap;
import com.talnolin.widget.pickview.root.DatePickerView;

import org.junit.Test;

import java.nio.file.Files;

/**
 * Plays React Native: calls each job as JavaScript would and prints what JavaScript gets back.
 */
public class RNTravelExample extends ReactHost {

    @Test
    public void run() throws Exception {
        System.out.println("getName -> " + module.getName());

        locate(30.25, 120.17);
        System.out.println("getUserLocation -> " + answers.get(0));

        module.alipayWithPayArgsData(JavaOnlyMap.of("Express", "out_trade_no=\"42\"", "RsaSign", "c2ln+g=="), callback);
        // The payment answers from a worker thread, so the looper is pumped until a second answer
        // lands; the first came from locate.
        waitFor(() -> answers.size() == 2);
        System.out.println("alipayWithPayArgsData -> " + answers.get(1));

        String apk = Files.write(Files.createTempFile("travel", ".apk"), new byte[]{'P', 'K'}).toUri().toString();
        System.out.println("downloadApk -> " + downloadApk(apk));

        DatePickerView view = manager.createViewInstance(viewContext);
        manager.setType(view, "ALL");
        manager.setTime(view, System.currentTimeMillis() + 86_400_000);
        manager.receiveCommand(view, "getTime", null);
        // The emitter is a mock, so the first call recorded on it carries, as its third argument,
        // the event map JS would receive.
        System.out.println("DatePickerView onChange -> " + mockingDetails(emitter).getInvocations().iterator().next().getArgument(2));
    }
}
