// Stand-in for Smaato's landing page exception.
package com.smaato.soma.exception;

public class ClosingLandingPageFailed extends Exception {
}
