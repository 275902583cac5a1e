mPDFWriter.addRawContent('q 0.6 0.6 0.6 rg BT /F1 10 Tf 20 12 Td (Made with the Free edition) Tj ET Q\n');
